package de.garvetix.uni.cebitec.gi.addTaxon.tools;

import de.garvetix.uni.cebitec.gi.rococo.evaluation.Evaluator;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.SetOfGeneClusterSets;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.AdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.SignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.UnsignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.conservedInterval.ConservedIntervalModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.AddInverse;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.Algo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ComputeIndexSet;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ConflCalcBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CostCalcBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CostInit;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CoverageCollector;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.CoveragePair;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.InitLeaves;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.InitNodesBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.LabelTopDown;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.OutputVisitor;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReworkVisitor;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.TotalCostCalcBottomUp;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.TotalCovCalcBottomUp;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Class allows to rebuild a clustered genome tree. Here you find routines to
 * generate a reconstruction info set for a given gene cluster set. 
 * @TODO: Check whether all routines are up-to-date and necessary
 * 
 */
public class ReconstructionAlgo {
    
    /**
     * Builds the root hartigan array with one fixed entry per cluster. An entry is true only at
     * the cluster indices in the model's index set, which are assumed ascending. For example,
     * index set {1,3} with 5 clusters gives false,true,false,true,false.
     */
    public static void reconstructionInfoFromPermSet(ReconstructionInfo r){
        GeneClusterModel model = r.getGeneCluster();
        /** generate hartigan information **/
        MultiInfo mi = new MultiInfo();
	Vector<Integer> cov=new Vector<Integer>();
        Iterator<Integer> iterator = model.getIndexSet().iterator();
        
        /** localizes the first column in the hartigan array that belongs
            to the initial set of genes **/
        Integer index=-1;
        if (iterator.hasNext())
            index = iterator.next();
        for (int i=0; i<model.getAllClusters().size(); i++){
	    SingleInfo si=new SingleInfo();
	    si.fix();
            si.setValue(i==index);
            if (si.getValue())
                if (iterator.hasNext())
                    index = iterator.next();
		else
		    index=-1;
            mi.add(si);
	    cov.add(0);
        }
        
	r.setHartigan(mi);
	r.setCoverage(cov);
    }

    public static void addCoverage (
	  ReconstructionInfo rec, int element)
    {
	Vector<Integer> coverage = rec.getCoverage();
	// Appends one zero coverage slot. The element argument is not used.
	coverage.add(coverage.size(),0);
	rec.setCoverage(coverage);
    }

    /**
     * Runs both the sparse and the dense reconstruction. The sparse optimum is found first, and
     * its cost is then shifted by the difference in parsimony to get the exact target cost for the
     * dense search.
     */
    public static MultifurcatedTree reconstruct(MultifurcatedTree t, int n, GeneClusterModel model,
            boolean sparseOnly, Evaluator sp_eval, Evaluator usp_eval){
        /** first reconstruction step:
            - - generate table of significant common intervals
            - - add inverse interval values to each column (nested cluster model only)
            - - descend the tree starting from the leaves and generate the hartigan arrays
                on the internal nodes containing only positions of newly found intervals **/
        Vector<GeneCluster> allClusters = model.getAllClusters();
        // The nested model needs the inverse intervals added before leaf initialisation. Adjacency
        // models relabel using the model itself as a visitor.
        if (model.getClass()==NestedClusterModel.class){
            t.bottomUp(new AddInverse (n));
            t.bottomUp(new InitLeaves(model));
            t.bottomUp(new InitNodesBottomUp(model));
        }
        else{
            t.bottomUp(new InitLeaves(model));
            t.bottomUp(new InitNodesBottomUp(model));        
            if (model.getClass()==SignedAdjModel.class ||
                   model.getClass()==UnsignedAdjModel.class)
                t.bottomUp((AdjModel) model);
	}
        
        /** second reconstruction step:
            - - iterate through hartigan arrays to label nodes **/
	MultifurcatedTree t1 = t.clone();
        if (model.getClass()!=NestedClusterModel.class)
            for (int i=0; i<allClusters.size(); i++){
                t1.bottomUp(new LabelBottomUp(i));
                t1.topDown(new LabelTopDown(i,true));
            }
        else{
            ((NestedClusterModel) model).setPhyloTree(t1);
            t1.bottomUp((NestedClusterModel)model);
            ((NestedClusterModel)model).removeSmall();
        }
        t1.topDown(new ComputeIndexSet());

        /** third reconstruction step:
            - - calculate the number of changes along each branch and generate an optimum cost of
                root for this tree **/
        for (int i=0; i<allClusters.size(); i++)
            t1.bottomUp(new CostCalcBottomUp(i));
        t1.bottomUp(new TotalCostCalcBottomUp());
        int parsimonyCost = ((ReconstructionInfo) t1.getRoot().getKey()).getHartigan().getCosts();

	/** fourth step:
	    - - compute resolution of conflicts (reduction to a 2-SAT problem) */
	Boolean conflCalcExact = calcConf(t1);

	/** fourth reconstruction step:
	    - - traverse reconstructed tree and delete intervals to reduce optimum cost by iteration
                starting with the root **/
	SortedList<SortedList<String>> deletions = new SortedList<SortedList<String>>();
	SortedList<String> act_dels = new SortedList<String>();
        MultifurcatedTree sp_optimum = new MultifurcatedTree();
	greedy(t1,sp_optimum,0,parsimonyCost+1,-1,true,deletions,
	    act_dels,conflCalcExact);
	int optimalCost =
	  ((ReconstructionInfo)sp_optimum.getRoot().getKey()).getHartigan().getCosts();
	sp_optimum.bottomUp(new ReworkVisitor());

        // The dense pass below changes t in place.
        if (sparseOnly) return sp_optimum;  /* sparse criterion only; finish calculation here */

	/* beyond this point desne calculation */

        if (model.getClass()!=NestedClusterModel.class)
            for (int i=0; i<allClusters.size(); i++){
                t.bottomUp(new LabelBottomUp(i));
                t.topDown(new LabelTopDown(i,false));
            }
        else{
            // For the nested model allClusters is cleared, so the per-cluster dense labelling and
            // cost loops that follow run zero times.
            allClusters.clear();
            ((NestedClusterModel) model).setDense();
            ((NestedClusterModel) model).setPhyloTree(t);
            t.bottomUp((NestedClusterModel)model);
            ((NestedClusterModel)model).removeSmall();
        }
        t.topDown(new ComputeIndexSet());
        for (int i=0; i<allClusters.size(); i++)
            t.bottomUp(new CostCalcBottomUp(i));
        t.bottomUp(new TotalCostCalcBottomUp());
        int parsimonyCostDense = ((ReconstructionInfo) t.getRoot().getKey()).getHartigan().getCosts();
	// Dense target = sparse optimum + (dense parsimony − sparse parsimony). For example, 7 + 12 −
	// 10 = 9. It is passed as both minimum and maximum, so a cost up to it is accepted.
	int optimalCostDense = optimalCost + parsimonyCostDense - parsimonyCost;

	/** fourth step:
	    - - compute resolution of conflicts (reduction to a 2-SAT problem) */
	conflCalcExact = calcConf(t);

	deletions = new SortedList<SortedList<String>>(); 
	act_dels = new SortedList<String>();
        MultifurcatedTree usp_optimum = new MultifurcatedTree();
	if (!greedy(t,usp_optimum,0,optimalCostDense,optimalCostDense,false,deletions,
	    act_dels,conflCalcExact)){
	    System.out.println ("*** error: no dense optimum found.");
	    t.topDown(new OutputVisitor(System.out));
	    // If no dense tree reaches the target cost, the tree is printed and the process exits.
	    System.exit(1);
	}

	optimalCost =
	  ((ReconstructionInfo)usp_optimum.getRoot().getKey()).getHartigan().getCosts();
	usp_optimum.bottomUp(new ReworkVisitor());
        return usp_optimum;

    }

    /**
     * Runs the conflict calculation with a single worker thread and waits without a time limit. It
     * returns whether the 2-SAT resolution was exact. Any exception ends the JVM.
     */
    private static Boolean calcConf(MultifurcatedTree t){
	try {
	    ExecutorService ex = Executors.newFixedThreadPool (1);
	    ConflCalcBottomUp c = new ConflCalcBottomUp();
	    c.reset (ex);
	    t.bottomUp (c);
	    ex.shutdown();
	    ex.awaitTermination (Long.MAX_VALUE,TimeUnit.SECONDS);
	    return c.isExact();
	} catch (Exception exception) {
	    exception.printStackTrace();
	    System.exit(1);
	    return null;
	}
    }

    /**
     * Branch-and-bound depth-first search over single (node, cluster) deletions. It returns true
     * as soon as a tree whose cost is at most minimum is written into optimum. Each branch works on a
     * clone of t, so t itself is never changed. optimum keeps the cheapest tree seen so far across
     * all branches, even when false is returned.
     */
    private static boolean greedy(MultifurcatedTree t, MultifurcatedTree optimum,
      Integer depth, Integer minimum, Integer maximum, boolean sparse,
      SortedList<SortedList<String>> deletions,
      SortedList<String> act_dels,
      Boolean exact){

        int i;
        CoverageCollector cc;
        SortedList<String> act_dels_copy;
	
        /* find all coverage values */
	int sumCoverage = 0;
	SortedList<CoveragePair<Integer>> totalCoverages =
	    new SortedList<CoveragePair<Integer>>();
	for (i=0; i<((ReconstructionInfo) t.getRoot().getKey()).getGeneCluster().getAllClusters().size(); i++){
	    TotalCovCalcBottomUp calc = new TotalCovCalcBottomUp(i);
	    t.bottomUp (calc);
	    // When the conflict resolution was exact, clusters with zero coverage cannot lower the
	    // cost and are skipped. Otherwise every cluster stays a candidate.
	    if (calc.getCoverage().intValue()>0||!exact)
		totalCoverages.add(
		    new CoveragePair<Integer>(calc.getCoverage(), i));
	    sumCoverage += calc.getCoverage();
	}
	// With an inexact resolution, a sum of zero may only reflect that resolution. Conflicts are
	// therefore recomputed once and the coverages collected again before the search is declared
	// finished.
	if ((sumCoverage==0)&&!exact){ /* all coverage values are zero. Recalculate */
	    sumCoverage = 0;            /* with all clusters */
	    exact = calcConf (t);
            totalCoverages = new SortedList<CoveragePair<Integer>>();
            for (i=0; i<((ReconstructionInfo) t.getRoot().getKey()).getGeneCluster().getAllClusters().size(); i++) {
                TotalCovCalcBottomUp calc = new TotalCovCalcBottomUp(i);
                t.bottomUp (calc);
                if (calc.getCoverage().intValue()>0||!exact)
		    totalCoverages.add(new CoveragePair<Integer>(calc.getCoverage(), i));
                sumCoverage += calc.getCoverage();
	    }
	}
        if (sumCoverage<0)
	    System.out.println ("sumcoverage<0!");
        // No cluster can be removed any more, so this tree is a leaf of the search. A cost of
        // at most minimum counts as success.
        if (sumCoverage==0){
            optimum.setRoot(t.getRoot());
            int cost=((ReconstructionInfo) optimum.getRoot().getKey()).getHartigan().getCosts();
            if (cost<=minimum) return true;
            return false;
        }

	Node<ReconstructionInfo> node;
        /* iterate over all clusters */
        for (CoveragePair<Integer> pair:totalCoverages){
	    i = pair.getObject();
	    cc = new CoverageCollector(i);
	    t.bottomUp (cc);
	    SortedList<CoveragePair<Node<ReconstructionInfo>>> list = cc.getList();

            /* iterate over all nodes in this cluster */
            for (CoveragePair<Node<ReconstructionInfo>> pair2:list){
		act_dels_copy = act_dels.clone();

		/* create new tree replacing Pair and Cluster object */
		MultifurcatedTree t2 = t.clone();
		// t2 is a deep copy, so the node has to be located again in it by its child-index path
		// from the root.
		node = findInCopy (pair2.getObject(),t2);


		/* look whether change increases or decreases cost */
		ReconstructionInfo r = node.getKey();
		
		/* delete cluster set at this position */
		SingleInfo.Vals oldVU =
		    r.getHartigan().get(i).getVU();
		// Fixing the value after setting it to false is meant to keep later labelling passes
		// from restoring the deleted cluster at this node.
		r.getHartigan().get(i).setValue(false);
		r.getHartigan().get(i).fix();
		r.getGeneCluster().removeCluster(i);
		deleteConflictings(r,i); // there are no conflictings any more

		/* label nodes and recalculate The Cost/Covereage */
		/* start at node which has been just experienced to change
		(and their ancestors) */
		
		Vector<Node<ReconstructionInfo>> updated = new Vector<Node<ReconstructionInfo>>();
		updated.add(node);

		// go bottom up from node to root of main
		// tree, i.e. the node that has just been manipulated
		// update hartigan vectors and costs
		LabelBottomUp lbo = new LabelBottomUp(i);
		// Propagates the change upward only as far as the parent's VU/VL actually change.
		// updated collects the touched ancestors, with the highest one first.
		updateBottomUp(node,lbo,oldVU,updated);

		LabelTopDown ltd = new LabelTopDown(i,sparse);
		// Relabelling restarts at the highest changed ancestor, so that descendants whose
		// labels now differ are revisited. The deletion at node and at every relabelled node
		// is recorded as "(nodeName,cluster)" in act_dels_copy.
		Algo.updateTopDown(updated.firstElement(),updated,ltd, i, node, act_dels_copy);
		
		// Costs for cluster i are reset and recomputed across the whole copy, then totalled at
		// the root.
		t2.bottomUp(new CostInit(i));
		t2.bottomUp(new CostCalcBottomUp(i));
		t2.bottomUp(new TotalCostCalcBottomUp());

		// The search descends only into strictly cheaper trees than the best so far. A
		// negative maximum means there is no upper bound. For example, with maximum=-1 any
		// cost below the current optimum is explored. deletions records every set of
		// (node,cluster) pairs already tried; act_dels is sorted, so the same set reached
		// along a different path is not searched again.
		if ((optimum.getRoot()==null || ((ReconstructionInfo) t2.getRoot().getKey()).getHartigan().
		  getCosts() < ((ReconstructionInfo) optimum.getRoot().getKey()).getHartigan().getCosts()) && 
		  (maximum<0 || ((ReconstructionInfo) t2.getRoot().getKey()).getHartigan().getCosts() <=maximum) &&
		  deletions.haveToAdd (act_dels_copy)){
		    if (greedy(t2,optimum,depth+1,minimum,
		      maximum,sparse,deletions,act_dels_copy,exact))
		      return true;
		}
	    }
	}
	/* return false if no optimum found */
	return false;
    }

    /** method that finds node n in the reconstruction tree the reconstruction algorithm has just operated with
	in the copy of the reconstruction tree, whenever we branch in the tree. **/
    public static Node findInCopy (Node node, MultifurcatedTree t)
    {
	Vector<Integer> path = new Vector<Integer>();
	while (node.getParent()!=null){
	    Node parent = node.getParent();
	    path.add(0,parent.getNodeChildren().indexOf(node));
	    node = parent;
	}
	Node result=t.getRoot();
	for (Integer i:path)
	    result = (Node)result.getNodeChildren().get(i);
	return result;
    }

    /** method that updates hartigan vectors from a given current node to the root of the
	tree. Should be called in order to maintain the hartigan vectors whenevr we change
	a node **/
    public static void updateBottomUp (Node<ReconstructionInfo> currentNode, LabelBottomUp lbo, SingleInfo.Vals oldVU, Vector<Node<ReconstructionInfo>> list){
	Node<ReconstructionInfo> parentNode = currentNode.getParent();
        SingleInfo.Vals oldParentVU, oldParentVL;
        
	int i = lbo.getInterval();

        if (parentNode!=null){
	    MultiInfo mi = parentNode.getKey().getHartigan();
            SingleInfo si = mi.get(i);
            oldParentVU = si.getVU();
            oldParentVL = si.getVL();
            
            switch (oldVU){
                case ZERO:  si.decZero(); break;
                case ONE:   si.decOne(); break;
                case BOTH:  si.decZero(); si.decOne(); break;
                default:    break;
            }
            lbo.visit(currentNode);
	    list.add(0,parentNode);
            // Recursion stops once the parent's labels are unchanged, since the ancestors above it
            // cannot change either.
            if (oldParentVU==si.getVU() && oldParentVL==si.getVL())
                return;

	    updateBottomUp(parentNode,lbo,oldParentVU,list);
        }
    }

    /** deletes conflicting sets with a given cluster from a given
	reconstruction information set **/
    public static void deleteConflictings (ReconstructionInfo r, Integer cluster){
	SetOfGeneClusterSets conflictings = r.getConflictings();
	Vector<GeneClusterSet> toRemove = new Vector<GeneClusterSet>();
	for (GeneClusterSet set:conflictings)
	    if (set.contains(cluster))
		toRemove.add(set);
	for (GeneClusterSet set:toRemove){
	    for (Integer i:set)
		r.getCoverage().set(i,r.getCoverage().get(i)-1);
	    conflictings.remove(set);
	}
    }
	
    public static void updateTopDown (Node<ReconstructionInfo> currentNode,
      Vector<Node<ReconstructionInfo>> updated, LabelTopDown ltd, Integer cluster,
      Node<ReconstructionInfo> originalNode){
        /* visit, remove visited node from updated list */
        updated.remove (currentNode);
        ReconstructionInfo r = currentNode.getKey();
        SingleInfo si = r.getHartigan().get(cluster);
        boolean oldValue = si.getValue();
        ltd.visit(currentNode);

        // If the label did not change, only the children queued in updated are visited. Otherwise
        // the whole subtree is revisited and its conflicts for this cluster are dropped. The
        // original node is always treated as changed.
        if (si.getValue()==oldValue && currentNode!=originalNode){
            Vector<Node<ReconstructionInfo>> children = currentNode.getNodeChildren();
            for (Node<ReconstructionInfo> child:children)
                if (updated.contains(child))
                    updateTopDown(child,updated,ltd,cluster,originalNode);
        }
        else{
	    deleteConflictings(r,cluster);
            Vector<Node<ReconstructionInfo>> children = currentNode.getNodeChildren();
            for (Node<ReconstructionInfo> child:children)
                updateTopDown(child,updated,ltd,cluster,originalNode);
        }
    }

    /**
     * Maps the Model choice to a concrete model. The _CIRC variants pass true, presumably meaning
     * circular genomes. Any other value falls back to the four-argument CommonIntervalModel
     * constructor.
     */
    public static GeneClusterModel generateGeneClusterModel(Model model,
	    int genomeSize, int maxClusterSize, int minClusterSize,
	    Vector<GeneCluster> geneClusterList)
    {
	GeneClusterModel builder;

	switch (model) 
	{
	case CONSERVED:
	      builder = new ConservedIntervalModel(
		  genomeSize, geneClusterList,
		  minClusterSize, maxClusterSize, false);
	      break;
	case COMMON:
	      builder = new CommonIntervalModel(
		  genomeSize,geneClusterList,
		  minClusterSize, maxClusterSize, false);
	      break;
	case CONSERVED_CIRC:
	      builder = new ConservedIntervalModel(
		  genomeSize, geneClusterList,
		  minClusterSize, maxClusterSize, true);
	      break;
	case COMMON_CIRC:
	      builder = new CommonIntervalModel(
		  genomeSize,geneClusterList,
		  minClusterSize, maxClusterSize, true);
	      break;
	default:
	      builder = new CommonIntervalModel(
		  genomeSize, geneClusterList,
		  minClusterSize, maxClusterSize);
	      break;
	}
	return builder;
    }
    
    /**
     * The same pipeline as reconstruct, split into steps. Nested and adjacency models make the
     * process exit.
     */
    public static MultifurcatedTree recTreeBuilder(MultifurcatedTree tree, GeneClusterModel builder, boolean sparseOnly){
	
        return reconstructSecondThird(
	    reconstructFirst(tree,builder),
	     builder, sparseOnly);       
    }
    
     
    public static MultifurcatedTree reconstructFirst(MultifurcatedTree t, GeneClusterModel model){
        if (model.getClass()==NestedClusterModel.class){
            System.out.println("*** ReconstructionAlgo: nested Cluster model not supported so far.");
            System.exit(1);
        }
        else{
            t.bottomUp(new InitLeaves(model));
            t.bottomUp(new InitNodesBottomUp(model));        
            if (model.getClass()==SignedAdjModel.class ||
                   model.getClass()==UnsignedAdjModel.class){
                System.out.println("*** ReconstructionAlgo: Adjacencies not supported so far.");
                System.exit(1);
            }
	}
        return t;
    }
    
    /**
     * Initialises one node with the leaf visitor and then the inner-node visitor.
     */
    public static Node reconstructFirst(Node node, GeneClusterModel builder){
        InitLeaves il = new InitLeaves(builder);
        il.visit(node);
        InitNodesBottomUp inb = new 
          InitNodesBottomUp(builder);
        inb.visit(node);
        
        return node;
    }
    
    /**
     * Returns a sparsely labelled clone with costs. t itself is not modified, and sparseOnly is
     * not used.
     */
    public static MultifurcatedTree reconstructSecond(MultifurcatedTree t, GeneClusterModel model, boolean sparseOnly){
	MultifurcatedTree tree = t.clone();
        if (model.getClass()!=NestedClusterModel.class)
            for (int i=0; i<model.getAllClusters().size(); i++){
                tree.bottomUp(new LabelBottomUp(i));
                tree.topDown(new LabelTopDown(i,true));
            }
        else{
            System.out.println("*** ReconstructionAlgo: nested Cluster model not supported so far.");
            System.exit(1);
        }
        tree.topDown(new ComputeIndexSet());
        for (int i=0; i<model.getAllClusters().size(); i++)
            tree.bottomUp(new CostCalcBottomUp(i));
        tree.bottomUp(new TotalCostCalcBottomUp());
        return tree;
    }
    
    public static MultifurcatedTree reconstructSecondThird(MultifurcatedTree tree, GeneClusterModel builder, boolean sparseOnly){    
        return reconstructThird(tree,
            reconstructSecond(tree,builder,sparseOnly),builder,sparseOnly);
    }
        
        
    /**
     * tree must be the unlabelled input and t1 the result of reconstructSecond. The dense pass
     * changes tree in place.
     */
    public static MultifurcatedTree reconstructThird(MultifurcatedTree tree, MultifurcatedTree t1, GeneClusterModel model, boolean sparseOnly){
        Vector<GeneCluster> allClusters = model.getAllClusters();
        int parsimonyCost = ((ReconstructionInfo)t1.getRoot().getKey()).getHartigan().getCosts();

	/** fourth step:
	    - - compute resolution of conflicts (reduction to a 2-SAT problem) */
	Boolean conflCalcExact = calcConf(t1);

	/** fourth reconstruction step:
	    - - traverse reconstructed tree and delete intervals to reduce optimum cost by iteration
                starting with the root **/
	SortedList<SortedList<String>> deletions = new SortedList<SortedList<String>>();
	SortedList<String> act_dels = new SortedList<String>();
        MultifurcatedTree sp_optimum = new MultifurcatedTree();
	greedy(t1,sp_optimum,0,parsimonyCost+1,-1,true,deletions,
	    act_dels,conflCalcExact);
	int optimalCost =
	  ((ReconstructionInfo)sp_optimum.getRoot().getKey()).getHartigan().getCosts();
	sp_optimum.bottomUp(new ReworkVisitor());

        if (sparseOnly) return sp_optimum;  /* sparse criterion only; finish calculation here */

	/* beyond this point desne calculation */

        if (model.getClass()!=NestedClusterModel.class)
            for (int i=0; i<allClusters.size(); i++){
                tree.bottomUp(new LabelBottomUp(i));
                tree.topDown(new LabelTopDown(i,false));
            }
        else{
            allClusters.clear();
            System.out.println("*** ReconstructionAlgo: nested Cluster model not supported so far.");
            System.exit(1);
        }
        tree.topDown(new ComputeIndexSet());
        for (int i=0; i<allClusters.size(); i++)
            tree.bottomUp(new CostCalcBottomUp(i));
        tree.bottomUp(new TotalCostCalcBottomUp());
        int parsimonyCostDense = ((ReconstructionInfo) tree.getRoot().getKey()).getHartigan().getCosts();
	int optimalCostDense = optimalCost + parsimonyCostDense - parsimonyCost;

	/** fourth step:
	    - - compute resolution of conflicts (reduction to a 2-SAT problem) */
	conflCalcExact = calcConf(tree);

	deletions = new SortedList<SortedList<String>>(); 
	act_dels = new SortedList<String>();
        MultifurcatedTree usp_optimum = new MultifurcatedTree();
	if (!greedy(tree,usp_optimum,0,optimalCostDense,optimalCostDense,false,deletions,
	    act_dels,conflCalcExact)){
	    System.out.println ("*** error: no dense optimum found.");
	    tree.topDown(new OutputVisitor(System.out));
	    System.exit(1);
	}

	optimalCost =
	  ((ReconstructionInfo)usp_optimum.getRoot().getKey()).getHartigan().getCosts();
	usp_optimum.bottomUp(new ReworkVisitor());
        return usp_optimum;
    }

    public static enum Model
    {
	CONSERVED, COMMON, CONSERVED_CIRC, COMMON_CIRC;
    }
}
