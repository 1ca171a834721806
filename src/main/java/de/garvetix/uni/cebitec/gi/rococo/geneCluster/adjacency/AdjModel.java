/*
 * Keeps a graph of genes whose node 0, redStar, exists from construction and whose other nodes are
 * keyed by gene id, together with a per-gene occurrence vector occ that every node reads by
 * reference. addGenome counts genes into occ and passes each neighbouring non-zero gene pair as an
 * Adjacency to filter. addEdge links two nodes, and AdjNode trims each gene's degree against twice
 * its occ entry. Output and search methods first reset the visited and flagged marks of all nodes,
 * then walk from redStar, and in circular mode from every node, through the subclass hooks
 * depthFirstOutput and collectCARs.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Car;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

public abstract class AdjModel extends GeneClusterModel implements NodeVisitor<Node> {
    
    /**
     * Nodes hold this same vector reference, so assigning a new vector later leaves nodes created
     * earlier on the old one.
     */
    protected Vector<Integer> occ; // i=1,...,n

    /**
     * Keyed by node id; key 0 always holds redStar, put there by the constructor.
     */
    protected HashMap<Integer, AdjNode> nodes;
    protected AdjNode redStar;
    
    /**
     * Returned by isEmpty; starts false and is carried over by copyTo.
     */
    protected boolean genomeSetEmpty;
    /**
     * Chooses the start node in isConnected and whether output walks also begin at every node, not
     * just at redStar.
     */
    protected boolean circular;
    
    public AdjModel(Integer n, Vector<GeneCluster> allClusters, boolean circular) {
        this(n, allClusters, null, circular);
    }
    
    public AdjModel(Integer n, Vector<GeneCluster> allClusters) {
        this(n, allClusters, null, false);
    }

    public AdjModel(Integer n, Vector<GeneCluster> allClusters, Vector<Integer> occ, boolean circular) {
        super(n, allClusters);
        indexSet = new GeneClusterSet(); // KLUDGE

        this.occ = occ;
        
        nodes = new HashMap<Integer, AdjNode>();
        // redStar is built with whatever occ is at this point, possibly null, and bounds its
        // degree by occ[0].
        redStar = new AdjNode(this.occ, 0);
        nodes.put(0, redStar);
        
        this.genomeSetEmpty = false;
        this.circular = circular;
    }
    
    /**
     * n+1 zeros: a subclass builds its occurrence vector before calling the 4-argument
     * constructor, because redStar keeps the vector it is given there.
     */
    protected static Vector<Integer> newOcc(int n) {
        Vector<Integer> occ = new Vector<Integer>(n + 1);
        // Slot 0 belongs to redStar; genes use slots 1 to n.
        for (int j = 0; j <= n; j++) {
            occ.add(0);
        }
        return occ;
    }

    /**
     * Counts the genes of a genome, then adds one adjacency per neighbouring gene pair (last to
     * first on circular chromosomes). Pairs with a 0 are left out: no telomere adjacency may
     * enter the shared cluster list.
     */
    protected void addGenome(Vector<Chromosome> chromosomes, boolean signed) {
        for (Chromosome c : chromosomes) {
            for (Integer g : c.getGenes()) {
                if (g != 0) incOcc(Math.abs(g));
            }
        }
        for (Chromosome c : chromosomes) {
            Vector<Integer> genes = c.getGenes();
            // Linear [3,-1,2] gives two pairs, (3,-1) and (-1,2); circular gives a third, (2,3),
            // through the modulo wrap; a one-gene circular chromosome gives no pairs rather than a
            // self-pair.
            int pairs = c.isCircular() && genes.size() > 1 ? genes.size() : genes.size() - 1;
            for (int i = 0; i < pairs; i++) {
                int a = genes.get(i);
                int b = genes.get((i + 1) % genes.size());
                if (a != 0 && b != 0) {
                    // Unsigned mode drops signs first, so (3,-1) becomes (1,3); signed mode keeps
                    // them and Adjacency normalizes the pair to (1,-3).
                    filter(signed ? new Adjacency(a, b, true) : new Adjacency(Math.abs(a), Math.abs(b), false));
                }
            }
        }
    }

    /**
     * Deep copy of index set, graph and state into a model built with a copy of occ.
     */
    protected AdjModel copyTo(AdjModel copy) {
        copy.indexSet = indexSet.clone();
        copy.genomeSetEmpty = genomeSetEmpty;
        // Id 0 is skipped because the copy's constructor has already made its own redStar.
        for (Integer id : nodes.keySet()) {
            if (id != 0) copy.nodes.put(id, new AdjNode(copy.occ, id));
        }
        // Edges are copied only after every node exists so each lookup succeeds; lists are
        // appended directly, bypassing addNeighbour, so no degree trimming occurs and neighbour
        // order is kept.
        for (AdjNode node : nodes.values()) {
            for (AdjNode neighbour : node.getNeighbours()) {
                copy.nodes.get(node.getId()).getNeighbours().add(copy.nodes.get(neighbour.getId()));
            }
        }
        return copy;
    }

    /**
     * Recursive search that counts each node reached once; callers must reset the visited marks
     * beforehand.
     */
    private void depthFirstTraversal(Counter counter, AdjNode node) {
        counter.c++;
        node.setVisited();
        for(AdjNode neighbour: node.getNeighbours()) {
            if(!neighbour.isVisited()) depthFirstTraversal(counter, neighbour);
        }
    }
    
    /**
     * Mutable holder so that all recursive calls add to one shared count.
     */
    protected class Counter {
        int c = 0;
    }
    
    /**
     * Linear models are connected only if a search from redStar reaches every node in the map.
     */
    boolean isConnected() {
        for(AdjNode n: nodes.values()) { n.resetVisited(); }
        
        Counter counter = new Counter();
        if(!circular) {
            depthFirstTraversal(counter, redStar);
            if(counter.c==nodes.size()) return true; else return false;
        }
        else {
            // find some non-singleton node
            AdjNode node = null;
            // Takes the lowest gene id from 1 to n that has a node.
            for(int i=1; i<=this.n && node==null; i++) node = nodes.get(i);
            // singleton nodes only?
            if(node==null) return true;
            depthFirstTraversal(counter, node);
            // In circular mode an unreached redStar still counts, so nodes {0,1,2} with a single
            // edge 1–2 give 2+1=3 and test as connected.
            if(!redStar.isVisited()) counter.c++;
            if(counter.c==nodes.size()) return true; else return false;
        }
    }
    
    /**
     * Both endpoints are always updated, even when the first fails; redStar is exempt from the
     * degree bound, so the result is false only when a gene endpoint exceeds twice its occurrence
     * count.
     */
    boolean addEdge(AdjNode u, AdjNode v) {
        boolean degNotTooHighU = u.addNeighbour(v);
        degNotTooHighU |= u==redStar;
        boolean degNotTooHighV = v.addNeighbour(u);
        degNotTooHighV |= v==redStar;
        if(degNotTooHighU && degNotTooHighV) return true; else return false;
    }
    
    /**
     * Creates an n+1 zero vector on first use when none was given; incOcc(3) then moves occ[3]
     * from 0 to 1.
     */
    public void incOcc(int i) {
        if(this.occ==null) {
            this.occ = new Vector<Integer>(n);
            for(int j=0; j<=this.n; j++) {
                occ.add(0);
            }
        }
        this.occ.set(i, this.occ.elementAt(i) + 1);
    }
    
    public void setOcc(int i, int o) {
        if(this.occ==null) {
            this.occ = new Vector<Integer>(n);
            for(int j=0; j<=this.n; j++) {
                occ.add(0);
            }
        }
        this.occ.set(i, o);
    }
    
    /**
     * Ends the whole process when no occurrence vector was ever created.
     */
    public Integer getOcc(int i) {
        if(this.occ==null) {
            System.err.println("*** error: AdjModel: Occ not initialized");
            System.exit(1);
        }
        return this.occ.elementAt(i);
    }
    
    public Vector<Integer> getOcc() {
        return this.occ;
    }
    
    /**
     * Element-wise maximum over this vector's length: [0,2,1] with other [0,1,3] becomes [0,2,3].
     */
    public void setToMaxOcc(AdjModel other) {
        if(this.occ==null) {
            this.occ = new Vector<Integer>(n);
            for(int j=0; j<=this.n; j++) {
                occ.add(0);
            }
        }
        for(int i=0; i<this.occ.size(); i++) {
            this.occ.set(i, Math.max(this.occ.get(i), other.getOcc(i)));
        }
    }
    
    @Override
    public Integer getMax() {
        return n-1;
    }
    
    /**
     * When visiting node, visit may be used to set maximum number of genes
     * @param node 
     */
    public void visit(Node node) {
        // The root has no parent and is skipped; both keys must hold a ReconstructionInfo whose
        // gene cluster is an AdjModel, or the casts throw.
        if(!node.isRoot()) {
            AdjModel parentModel = (AdjModel) ((ReconstructionInfo) node.getParent().getKey()).getGeneCluster();
            AdjModel nodeModel = (AdjModel) ((ReconstructionInfo) node.getKey()).getGeneCluster();
            parentModel.setToMaxOcc(nodeModel);
        }
    }
    
    abstract String depthFirstOutput(AdjNode node, Vector<String> mapping);
    
    protected void addCar(Vector<String> genesMapped, Vector<Integer> genes, String right, String left,  SortedList<Car> carList, Vector<String> mapping) {
        // Sums the signs of name comparisons between consecutive genes, with names looked up at
        // index gene-1; with genes 1,2,3 named a,b,c, the order [3,2,1] gives +1+1=2 and is
        // reversed to [1,2,3].
        int comp = 0;
        for(int i=0; i<genes.size()-1; i++) {
            comp += Math.signum(mapping.get(Math.abs(genes.get(i))-1)
                    .compareTo(mapping.get(Math.abs(genes.get(i+1))-1)));
        }
        // A tie is broken by first against last name, and a first name that is not greater also
        // leads to reversal.
        if(comp==0 && 
                mapping.get(Math.abs(genes.firstElement())-1)
                .compareTo(mapping.get(Math.abs(genes.lastElement())-1))<=0) comp = 1;
        if(comp>0) {
            Collections.reverse(genes);
            Collections.reverse(genesMapped);
            // Only signed models flip the sign prefix of each name on reversal, turning "-x" into
            // "x" and back.
            if(this.getClass()==SignedAdjModel.class) {
                Vector<String> revGenesMapped = new Vector<String>();
                for(String gene: genesMapped) {
                    if(gene.startsWith("-")) revGenesMapped.add(gene.substring(1));
                    else revGenesMapped.add("-" + gene);
                }
                genesMapped = revGenesMapped;
            }
            // The brackets trade sides, so a cluster written "[...)" becomes "(...]".
            String newLeft = right.equals(")") ? "(" : "[";
            right = left.equals("(") ? ")" : "]";
            left = newLeft;
        }
        // format gene cluster as CAR
        String car = genesMapped.toString();
        // Drops the outer brackets of the vector's text, giving for example "(a, b, c]".
        car = left + car.substring(1, car.length()-1) + right;
        carList.add(new Car(car, genes, mapping));
    }
    
    abstract void collectCARs(AdjNode node, SortedList<Car> carList, Vector<String> mapping);
    
    @Override
    public SortedList<Car> getCARs(Vector<String> mapping) {
        SortedList<Car> carList = new SortedList<Car>();
        // Resetting first makes each call independent of marks left by earlier walks.
        for(AdjNode n: nodes.values()) { n.resetVisited(); n.resetFlagged(); }
        
        collectCARs(redStar, carList, mapping);
        
        if(circular) {
            // Starting from every node also reaches components without a link to redStar.
            for(AdjNode node: nodes.values()) {
                collectCARs(node, carList, mapping);
            }
            return carList;
        } else {
            return carList;
        }
    }
    
    @Override
    public String toString() {
        for(AdjNode n: nodes.values()) { n.resetVisited(); n.resetFlagged(); }
        // A null mapping keeps neighbours in their stored order, as getNeighboursSorted returns
        // the list unchanged.
        String result = depthFirstOutput(redStar, null);
        if(circular) {
            for(AdjNode node: nodes.values()) {
                result += depthFirstOutput(node, null);
            }
        }
        return "#" + result + "#";
    }
    
    @Override
    public boolean isEmpty() {
        return this.genomeSetEmpty;
    }

}
