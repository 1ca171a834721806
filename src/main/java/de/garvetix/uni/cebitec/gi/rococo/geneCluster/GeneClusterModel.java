/*
 * Abstract model of length n that is narrowed by filtering it with chosen gene clusters, and that
 * searches for minimal sets of clusters it cannot hold together. allClusters registers every known
 * cluster and indexSet holds the indices currently chosen. Subclasses decide consistency through
 * filter(index) and isEmpty. Both searches start from getUniversalSet() and filter clusters in
 * order until the model empties. They then shrink that set to a conflict and recurse on the
 * cluster set minus each member. The CAR methods turn the subclass's getCARs result into counts, a
 * summary line and a detailed report.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.AnnotationList;
import de.garvetix.uni.cebitec.gi.rococo.Main;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

import java.util.Iterator;
import java.util.Vector;

public abstract class GeneClusterModel implements DeepCopiable<GeneClusterModel> {

	/**
	 * Model length: firstGeneOutsideClusters scans genes 1 to n-1, and countCARs builds names for
	 * n+1 genes.
	 */
	protected int n;
	/**
	 * Indices into allClusters of the applied clusters; the constructor does not set it, so it
	 * must be assigned through setIndexSet or a subclass before use.
	 */
	protected GeneClusterSet indexSet;
	/**
	 * Registry of every cluster seen. This class only appends to it, so indices held in indexSet
	 * keep pointing at the same cluster.
	 */
	protected Vector<GeneCluster> allClusters;
	
    public GeneClusterModel(Integer n, Vector<GeneCluster> allClusters) {

        this.allClusters = allClusters;
        this.n = n;

    }

	public GeneClusterSet getIndexSet() {
		return indexSet;
	}

	public void setIndexSet(GeneClusterSet indexSet) {
		this.indexSet = indexSet;
	}
    
    /**
     * Drops the index from indexSet only; the cluster stays in allClusters, so every other index
     * keeps its meaning. Returns whether the index was chosen.
     */
    public boolean removeCluster(int c) {
        if(indexSet.contains(c)) {
            indexSet.remove(c);
            return true;
        }
        return false;
    }   
    
    public abstract GeneClusterModel getUniversalSet();
    
    public int getLength() {
		return n;
	}

	public void setLength(Integer n) {
		this.n = n;
	}

	public Vector<GeneCluster> getAllClusters() {
		return allClusters;
	}

	public void setAllClusters(Vector<GeneCluster> allClusters) {
		this.allClusters = allClusters;
	}
	
    public abstract GeneClusterModel createFromGenome(Vector<Chromosome> chromosomes);
	
    public abstract boolean isEmpty();
    
    /**
     * The model stays consistent as long as filtering has not emptied it.
     */
    public boolean isConsistent() {
    	return !isEmpty();
    }
	
    public abstract Integer getMax();

    public abstract boolean filter(Integer index);

    /**
     * An unseen cluster is appended, so its index is size-1, then chosen and filtered by that
     * index. A known but unchosen cluster is chosen and filtered by its existing index. An already
     * chosen cluster returns true without filtering again.
     */
    public boolean filter(GeneCluster c) {
        if(!allClusters.contains(c)) { 
            if(allClusters.size() >= Integer.MAX_VALUE) {
                System.out.println("allClusters: FULL!");
                System.exit(1);
            }
            allClusters.add(c);
            indexSet.add(allClusters.size()-1);
            return filter(allClusters.size()-1);
        }
        
        int j = allClusters.indexOf(c);
        if(!indexSet.contains(j)) { 
            indexSet.add(j);
            return filter(j);
        }
        return true;
    }

    public abstract String toString();
    public abstract SortedList<Car> getCARs(Vector<String> mapping);

    /**
     * The smallest gene from 1 to n-1 that no chosen cluster contains, null if there is none; the
     * circular models pass it on to the PC-tree's CAR extraction.
     */
    protected Integer firstGeneOutsideClusters() {
        // found starts true, so when n is 1 or less the loop never runs and null is returned. With
        // n=4 and clusters holding 1 and -3, the result is 2, because signs are ignored.
        boolean found = true;

        Integer i;
        for(i = 1; i < n; i++) {
            found = false;
            doLoop:
            for(Integer ci : getIndexSet()) {
                GeneCluster c = allClusters.get(ci);
                for(Integer g : c.getAllGenes()) {
                    if(Math.abs(g) == i) {
                        found = true;
                        break doLoop;
                    }
                }
            }
            if(found == false) break;
        }
        if(found == true) i = null; // every integer was found, so there is no missing one to pass
        return i;
    }

    /**
     * Sets carsNumberInfo to the CAR count and to how many CAR names contain '[' or '(' after
     * their first character. Sets carsLengthInfo to a gene-weighted median CAR length and the
     * total length.
     */
    public void countCARs(Pair<Double, Integer> carsLengthInfo, Pair<Integer, Integer> carsNumberInfo) {
        Integer interCars = 0;
        Integer totalLength = 0;
        // Names each gene by a number, with n+1 entries so that genes 1 to n+1 all resolve.
        Vector<String> mapping = new Vector<String>(); // pseudo-mapping
        SortedList<Integer> l = new SortedList<Integer>();
        for(int i=0; i <= n; i++)
            mapping.add(i+"");
        SortedList<Car> carList = getCARs(mapping);
        Iterator<Car> iter = carList.iterator();
        while (iter.hasNext()) {
        	Car pair = iter.next();
    		if (pair.getFirst().toString().matches(".*.[\\[\\(].*"))
            	interCars++;
            totalLength += pair.getSecond().size();
            // Each CAR adds its length once per gene, so the median is taken over genes. CARs of
            // length 2 and 3 give [2,2,3,3,3], and the middle entry, index 2, is 3.
            for(int i=0; i < pair.getSecond().size(); i++) {
                l.add(pair.getSecond().size());
            }
        }
        carsNumberInfo.setFirst(carList.size());
        carsNumberInfo.setSecond(interCars);
        Double median = 0.0;
        // An even count averages the two middle values, so [2,2,3,3] gives 2.5. With no CARs the
        // median stays 0.0.
        if(l.size() > 0) {
            int middle = l.size()/2;
            if(l.size()%2==1) // odd
                median = (l.get(middle)/1.0);
            else // even
                median = (l.get(middle-1)+l.get(middle))/2.0;
        }
        carsLengthInfo.setFirst(median);
        carsLengthInfo.setSecond(totalLength);
    }

    /**
     * Joins CAR names in the list's sorted order and drops the trailing comma. A null mapping
     * falls back to the subclass's toString.
     */
    public String toCarString(Vector<String> mapping) {
        if(mapping != null) {
            SortedList<Car> carList = getCARs(mapping);
            if(carList.size() == 0)
                return "no clusters found.";
            String result = "";
            Iterator<Car> iter = carList.iterator();
            while (iter.hasNext()) {
            	Car pair = iter.next();
            	result += pair.getFirst().toString() + ",";
            }
            return "(" + getIndexSet().size() + " clusters, " + carList.size() + " CARs) \t" + "{" + result.substring(0, result.length()-1) + "};";
        } else
            return "(" + getIndexSet().size() + " clusters) \t" + this.toString();
    }

    public String toDetailedCarString(Vector<String> mapping, AnnotationList functions) {
        SortedList<Car> carList = getCARs(mapping);
        String result = "";
        Vector<Integer> lengthDistribution = new Vector<Integer>();
        Double totalLength = 0.0;
        Iterator<Car> iter = carList.iterator();
        while (iter.hasNext()) {
        	Car pair = iter.next();
            result += pair.getFirst() + "\n\n";
            Iterator<Integer> iter2 = pair.getSecond().iterator();
            while (iter2.hasNext()) {
            	Integer i = iter2.next();
                // Gene 0 has no mapping entry and prints X in both columns. Any other gene g uses
                // entry |g|-1 of both the mapping and the annotations.
                String function = (i != 0) ? functions.getAnno(Math.abs(i)-1) : "X";
                String gene = (i != 0) ? mapping.elementAt(Math.abs(i)-1) : "X";
                result += gene + "\t" + function + "\n";
            }
            result += "\n\n";
            int length = pair.getSecond().size();
            // Grows the histogram until index length exists; lengthDistribution[k] counts the CARs
            // with k genes.
            while(lengthDistribution.size() <= length)
                lengthDistribution.add(0);
            lengthDistribution.set(length, lengthDistribution.get(length)+1);
            totalLength += length;
        }

        String statistic = "# Statistic:\n\nlength\tnumber\n";
        // Rows start at length 2 and are right-aligned to width 5, so lengths 0 and 1 are counted
        // but not printed.
        for(int l=2; l < lengthDistribution.size(); l++) {
            String length = l + "";
            String number = lengthDistribution.get(l) + "";
            while(length.length() < 5) length = " " + length;
            while(number.length() < 5) number = " " + number;
            statistic += length + "\t" + number + "\n";
        }
        statistic += "\ntotal number of CARs\t"+carList.size()+"\n";
        // With no CARs this divides 0.0 by 0 and prints NaN.
        statistic += "average length\t"+(totalLength/carList.size())+"\n";

        return statistic + "\n\n# Conserved Ancestral Regions (CARs):\n\n" + result;
    }

    /**
     * Adds one conflicting set from clusters to resultList, then recurses on clusters minus each
     * of its members so that other conflicts can surface. Suppose filtering by 0 and then 1
     * empties the model while either one alone does not. Then m becomes {0,1}, both members are
     * kept, and recursion continues without 0 and without 1. With iList set, a subset is explored
     * only when the tree reports it unseen.
     */
    private void searchRec(ListTree iList, GeneClusterSetNew clusters, SetOfGeneClusterSets resultList, GeneClusterSetNew.Type type, boolean ensureOverlap) {
        /* construct general solution using the order given by the cluster set */
    	
        GeneClusterSet m = new GeneClusterSet();
        GeneClusterModel gPrime = getUniversalSet();
        Iterator<Integer> iter = clusters;
        Integer i;
        while(iter.hasNext() && gPrime.isConsistent()) { // note: model compatibility checked in filter()
            i = iter.next();
            m.add(i);
            gPrime.filter(i);
        }

	    if(gPrime.isConsistent()) // stop if all elements are processed
	        return;

	    // remove unnecessary elements from m
	    GeneClusterSet mPrime = m.clone();
	    // Drops each member whose absence still leaves the model empty. It tests against the
	    // shrinking mPrime, so later checks already see earlier removals.
	    for(Integer o : m) {
	        i = o;
	        gPrime = getUniversalSet();
	        for(Integer i2 : mPrime) {
	            if(i2 != i)
	                gPrime.filter(i2);
	        }
	        if(gPrime.isEmpty())
	            mPrime.remove(o);
	    }
	    m = mPrime;
	    
	    /* add current solution */
	    resultList.add(m);
	    
	    /* call recursively to recompute solutions */
        GeneClusterSetNew iPrime;
	    for(Integer i1 = 0; i1 < m.size(); i1++) {
            iPrime = clusters.clone();
            iPrime.remove(m.get(i1));
            if(iList != null) {
                SortedList<Integer> v = iPrime.getList();
                // A MAX_VALUE entry is appended to the key before asking the tree whether this
                // subset is new.
                v.add(Integer.MAX_VALUE);
                
                if(iList.haveToAdd(v)) {
                    // clusters is cloned afresh instead of passing iPrime, whose list v just had
                    // the sentinel appended.
                    iPrime = clusters.clone();
                    iPrime.remove(m.get(i1));
                    searchRec(iList, iPrime, resultList, type, ensureOverlap);
                }
            } else {
                iPrime = clusters.clone();
                iPrime.remove(m.get(i1));
                searchRec(iList, iPrime, resultList, type, ensureOverlap);
            }
        }
        return;
    }

    /**
     * computes the minimal conflicting sets of gene clusters
     * @param type The type of search (Shuffled, random or ordered).
     * @param ensureOverlap If true, only overlapping clusters will be put in the resulting sets
     * @param memoize If true, a search tree is used to avoid generation of duplicate cluster sets. 
     *        This is most useful with the shuffled search. It is a memory expensive operation.
     */
    public SetOfGeneClusterSets getConflictingSets(GeneClusterSetNew.Type type, boolean ensureOverlap, boolean memoize) {
        // Collects the sets from every recursion level.
        SetOfGeneClusterSets resultList = new SetOfGeneClusterSets();

        /* terminates the program if the search takes too long */
        class MyKillThread extends Thread {

            int secs;
            MyKillThread(int secs) {
            	this.secs = secs;
            }

            public void run() {
                try {
                    sleep(secs*1000);
                    System.exit(1);
                } catch(InterruptedException e) {}
            }
    	}
        // After 100 seconds the watchdog ends the whole JVM with status 1. Interrupting it in
        // finally makes its sleep throw, which ends the thread silently, so a search that returns
        // in time is unaffected.
        MyKillThread watchdog = new MyKillThread(100);
        watchdog.start();
        
        try {
            GeneClusterSetNew clusters = new GeneClusterSetNew(indexSet.getList(), allClusters, n, type, ensureOverlap);
            if(type == GeneClusterSetNew.Type.SHUFFLED) // must call explicitly for the shuffled iterator
                clusters.prepareShuffledIterator();
            
            if(memoize) {
            	// A fresh tree per call, so memoization never carries over between searches.
            	ListTree iList = new ListTree(-1);
            	searchRec(iList, clusters, resultList, type, ensureOverlap);
            } else {
            	searchRec(null, clusters, resultList, type, ensureOverlap);
            }
        } finally {
            watchdog.interrupt();
        }
        return resultList;
    }

    /**
     * Default search: random order, overlap required, memoized.
     */
    public SetOfGeneClusterSets getConflictingSets() {
        return getConflictingSets(GeneClusterSetNew.Type.RANDOM, true, true);
    }

    /**
     * Depth-bounded variant of searchRec that does not store sets. Instead it adds one to ciList
     * for each member of every conflicting set that resultList.haveToAdd accepts. Returns true
     * when the whole subtree was explored without reaching maxDepth. At depth == maxDepth a branch
     * returns false, and that false is ANDed into each caller's result.
     */
    private Boolean countRecNew(ListTree iList, GeneClusterSet clusters, Vector<Integer> ciList, SetOfGeneClusterSets resultList, Integer depth, Integer maxDepth) throws StackOverflowError {
        /* construct general solution using the order given by the cluster set */
    	
        GeneClusterSet m = new GeneClusterSet();
        GeneClusterModel gPrime = getUniversalSet();
        Iterator<Integer> iter = new GeneClusterSetNew(clusters.getList(), allClusters, n);
        Integer i;
        while(iter.hasNext() && gPrime.isConsistent()) { // note: model compatibility checked in filter()
            i = iter.next();
            m.add(i);
            gPrime.filter(i);
        }

	    if(gPrime.isConsistent()) // stop if all elements are processed
	        return true;
	    
	    // remove unnecessary elements from m
	    GeneClusterSet mPrime = m.clone();
	    for(Integer o : m) {
	        i = o;
	        gPrime = getUniversalSet();
	        for(Integer i2 : mPrime) {
	            if(i2 != i)
	                gPrime.filter(i2);
	        }
	        if(gPrime.isEmpty()) {
	            mPrime.remove(o);
	        }
	    }
	    m = mPrime;

	    /* add current solution */
	    if(resultList.haveToAdd(m)) { // this research is computationally the most expensive, check subsets only if necessary!
	    	for(Integer i1 = 0; i1 < m.size(); i1++) {
                ciList.set(m.get(i1), ciList.get(m.get(i1))+1);
            }
	    }

        // At the bound e starts false, so a single truncated branch makes the whole result false.
        // A subset without a conflict has already returned true above, whatever its depth.
        Boolean e = (depth < maxDepth);
	    if(depth < maxDepth) {
	    	GeneClusterSet iPrime;
		    for(Integer i1 = 0; i1 < m.size(); i1++) {

	            iPrime = clusters.clone();
	            iPrime.remove(m.get(i1));
	            if(iList!=null) {
	                SortedList<Integer> v = iPrime.getList().clone();
	                v.add(Integer.MAX_VALUE);
	                
		            try {
	                    if(iList.haveToAdd(v)) {
	                        e = countRecNew(iList, iPrime, ciList, resultList, depth+1, maxDepth) && e;
	                    }
	                } catch(StackOverflowError error) {
	                    System.out.println("geneClusterModel: hit memory bound.");
		                throw error;
		            }
	            } else {
		            try {
		                e = countRecNew(iList, iPrime, ciList, resultList, depth+1, maxDepth) && e;
		            } catch(StackOverflowError error) {
		                System.out.println("geneClusterModel: hit memory bound.");
		                throw error;
		            }
	            }
	        }
	    } else {
	        Main.printVerbose("geneClusterModel: hit bound.");
	    }
	    return e;
	}

	/**
     * counts, for each gene cluster, the conflicting sets it belongs to
     * @param ciList receives one counter per cluster
     */
    public Boolean getCINew(Integer maxDepth, SetOfGeneClusterSets resultList, Vector<Integer> ciList) {
    	/* initialize ciList */
    	for(int i=0; i <= allClusters.size()-1; i++)
       		ciList.add(0);
    	
    	// ciList should be empty on entry, because counters are appended and then addressed by
    	// cluster index. The search starts at depth 1, so maxDepth 1 counts only the first
    	// conflict and returns false unless the chosen clusters already fit. A stack overflow is
    	// printed and reported as false.
    	try {
    		return countRecNew(null, indexSet, ciList, resultList, 1, maxDepth);
        } catch(StackOverflowError e) {
        	e.printStackTrace();
        }
    	return false;
    }
    
    @Override
    public abstract GeneClusterModel clone();

}
