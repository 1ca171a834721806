/*
 * Holds a sorted list of cluster indices and hands them out one at a time as an iterator in one of
 * three orders chosen by Type: list order, a pre-shuffled order, or random picks. When
 * ensureOverlap is set, each call after the first prefers an unserved cluster that shares a gene
 * with clusters already served, which usedGenes tracks, and falls back to the last candidate
 * examined if none does. The served flags, servedCount, index and, for random order, the lower and
 * upper bounds persist between calls, so next must be called only while hasNext is true. SHUFFLED
 * order needs prepareShuffledIterator to run first.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

public class GeneClusterSetNew implements Iterator<Integer>, Comparable<GeneClusterSetNew> {
    private SortedList<Integer> list;
    private ArrayList<Integer> shuffledList;
    private boolean ensureOverlap;
    private Type type;
    private Vector<GeneCluster> allClusters;
    /*  "served" holds for each position of the list a boolean value telling
     * whether this position has already been returned by the iterator.
     */
    private  final boolean served[];
    /**
     * One flag per gene, where gene g uses slot |g|-1 whatever its sign, so gene values must be
     * non-zero with absolute value at most n.
     */
    private boolean usedGenes[];
    public enum Type{NONE,SHUFFLED,RANDOM};
    private int servedCount=0;
    /**
     * Number of positions still expected to be served; hasNext compares servedCount against it.
     */
    private int listSize;
    private final Random rand;
    /**
     * Inclusive window of positions that nextRandom draws from; it narrows only when the served
     * position sits at one of its ends.
     */
    private int lower;
    private int upper;
    /**
     * Position examined last; in the list and shuffled modes without the overlap rule it also
     * equals the number of elements served so far.
     */
    private int index;
    private int range;
    
    /**
     * Empty set whose served array has length zero, so hasNext is false at once.
     */
    public GeneClusterSetNew() {
        this.list=new SortedList<Integer>();
        rand=new Random();
        listSize=this.list.size();
        this.served = new boolean[listSize];
        lower = 0;
        upper = listSize-1;
        servedCount = 0;
        index=0;
    }
    
    /**
     * Initializes a new set from a copy of the given sorted list of cluster indices.
     * @param list The sorted list of cluster indices
     */
    public GeneClusterSetNew(SortedList<Integer> list,Vector<GeneCluster> allClusters,int n,Type t,boolean ensureOverlap) {
        this.allClusters=allClusters;
        this.list=list.clone();
        this.ensureOverlap=ensureOverlap;
        rand=new Random();
        type=t;
        // Gene flags start all false, so the first served cluster never counts as overlapping.
        usedGenes=new boolean[n];
        listSize=list.size();
        this.served = new boolean[listSize];
        lower = 0;
        upper = listSize-1;
        servedCount = 0;
        index=0;
    }

    public void prepareShuffledIterator(){
        // Fixes one random order for SHUFFLED iteration; served positions then refer to places in
        // this copy rather than in list.
        shuffledList=list.clone();
        Collections.shuffle(shuffledList);
    }
    
    public GeneClusterSetNew(SortedList<Integer> list,Vector<GeneCluster> allClusters,int n){
        this(list,allClusters,n,Type.RANDOM, true);
    }
    
    /**
     * Method for the iterator. Indicates whether still elements can be got.
     */
    public boolean hasNext() {
        if(servedCount<listSize) return true;
        else return false;
    }
    
    /**
     * Method for the iterator. Returns the next element.
     */
    public Integer next() {
        if(type==Type.RANDOM){
            return nextRandom();
        }
        else if(type==Type.NONE){
            return nextNone();
        }
        else{
            return nextShuffled();
        }
    }

    public Integer nextShuffled(){
        // Without the overlap rule the next position in shuffled order is returned directly, with
        // index serving as both cursor and count.
        if(ensureOverlap==false){
            index++;
            servedCount++;
            return shuffledList.get(index-1);
        }else{
            // Working copy of served, so positions tried during this call are not retried, while
            // served itself changes only for the position returned.
            boolean overlap=false,checked[]=served.clone();
            int checkedCount=servedCount;
            // Each call rescans from the first position, so the earliest unserved clusters in
            // shuffled order are tried first.
            this.index=0;
            do{
                if(checked[index]==false){
                    checked[index]=true;
                    checkedCount++;
                    GeneCluster c=allClusters.get(shuffledList.get(index));
                    for(Integer g:c.getAllGenes()){
                        if(usedGenes.length<Math.abs(g)-1){System.out.println("error: usedGenes.length<=Math.abs(g)-1"); System.out.println("N: " + usedGenes.length);}
                        if(usedGenes[Math.abs(g)-1]){
                            overlap=true;
                            break;
                        }
                    }
                    // Serve this cluster if it shares a gene with earlier ones, if it is the last
                    // unserved position left to try, or if nothing has been served yet. Example
                    // with four positions and one served: checkedCount starts at 1 and reaches 4
                    // on the third unserved candidate, which is then served even without overlap.
                    if(!(!overlap && checkedCount<listSize && servedCount!=0)){
                        for(Integer g:c.getAllGenes()){
                            usedGenes[Math.abs(g)-1]=true;
                        }
                        // Mark the genes of the served cluster as used.
                        served[index]=true;
                        servedCount++;
                        return shuffledList.get(index);
                    }
                }
                index++;
            }while(true);
        }
    }
    
    /**
     * Same selection as nextShuffled but over the sorted list, so the first call with the overlap
     * rule returns the first list element.
     */
    public Integer nextNone(){
        if(ensureOverlap==false){
            index++;
            servedCount++;
            return list.get(index-1);
        }else{
            boolean overlap=false,checked[]=served.clone();
            int checkedCount=servedCount;
            this.index=0;
            do{
                if(checked[index]==false){
                    checked[index]=true;
                    checkedCount++;
                    GeneCluster c=allClusters.get(list.get(index));
                    for(Integer g:c.getAllGenes()){
                        if(usedGenes.length<Math.abs(g)-1){System.out.println("error: usedGenes.length<=Math.abs(g)-1"); System.out.println("N: " + usedGenes.length);}
                        if(usedGenes[Math.abs(g)-1]){
                            overlap=true;
                            break;
                        }
                    }
                    if(!(!overlap && checkedCount<listSize && servedCount!=0)){
                        for(Integer g:c.getAllGenes()){
                            usedGenes[Math.abs(g)-1]=true;
                        }
                        // Mark the genes of the served cluster as used.
                        served[index]=true;
                        servedCount++;
                        return list.get(index);
                    }
                }
                index++;
            }while(true);
        }
    }
        
    public Integer nextRandom() {
        // The range is fixed for this call from the current window; with lower 1 and upper 3 the
        // draws cover positions 1, 2 and 3.
        this.range=this.upper-this.lower+1;
        boolean overlap=false,checked[]=served.clone();
        int checkedCount=servedCount;
        do{
            // Draws may repeat; positions already served or already tried fail the checked test
            // and another draw follows.
            index=lower+rand.nextInt(range);
            if(checked[index]==false){
                checked[index]=true;
                checkedCount++;
                GeneCluster c=allClusters.get(list.get(index));
                if(ensureOverlap){
                    for(Integer g:c.getAllGenes()){
                        if(usedGenes.length<Math.abs(g)-1){System.out.println("error: usedGenes.length<=Math.abs(g)-1"); System.out.println("N: " + usedGenes.length);}
                        if(usedGenes[Math.abs(g)-1]){
                            overlap=true;
                            break;
                        }
                    }
                }
                // Without ensureOverlap only the first call serves its first draw; later calls
                // keep drawing until every unserved position has been tried once and serve the
                // last new one found.
                if((ensureOverlap && overlap) || checkedCount>=listSize || servedCount==0){
                    // Mark the genes of the served cluster as used.
                    if(ensureOverlap){
                        for(Integer g:c.getAllGenes()){
                            usedGenes[Math.abs(g)-1]=true;
                        }
                    }
                    // Shrinks the window from whichever end was served: with lower 0 and upper 3,
                    // serving position 0 makes lower 1, and serving 3 makes upper 2. Served gaps
                    // inside the window stay and are skipped by the checked test.
                    if(index==lower){
                        lower++;
                    }
                    else if(index==upper){
                        upper--;
                    }
                    served[index]=true;
                    servedCount++;
                    return list.get(index);
                } 
            }
        } while(true);
    }

    /**
     * Method for the iterator. Not supported.
     */
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int compareTo(GeneClusterSetNew o2) {
        return this.list.compareTo(o2.list);
    }

    public SortedList<Integer> getList() {
        return list;
    }

    public int size(){
        return this.list.size();
    }

    public void add(Integer i){
        this.list.add(i);
    }

    /**
     * Removing an element that is not in the list changes nothing. The served array keeps
     * its original length and positions, so removing after iteration starts shifts later positions
     * against their flags.
     */
    public void remove(Object o){
      if(!this.list.remove(o)) return;
      if(shuffledList!=null){
          this.shuffledList.remove(o);
      }
      // Keeps hasNext and nextRandom in step with the smaller list; with five elements and upper
      // 4, one removal gives listSize 4 and upper 3.
      listSize--;
      this.upper=Math.min(this.upper,this.listSize-1);
    }

    public Iterator<Integer> iterator(){
        return this.list.iterator();
    }

    public GeneClusterSetNew clone(){
        // The copy gets fresh served and gene flags, so only the elements and the shuffled order
        // carry over, not iteration progress.
        GeneClusterSetNew n=new GeneClusterSetNew(this.list.clone(),allClusters,this.usedGenes.length,type, ensureOverlap);
        if(shuffledList!=null){
            n.shuffledList=(ArrayList<Integer>)this.shuffledList.clone();
        }
        return n;
    }

    /**
     * Looks the cluster up in the supplied vector by the given index; no state of this set is
     * used.
     */
    public GeneCluster getInterval(int index, Vector<GeneCluster> clusterList) {
        return clusterList.get(index);
    }

    public Integer get(int i){
        return this.list.get(i);
    }

    public String toString(Vector<GeneCluster> clusters){
        String concat="{";
        // Writes each cluster looked up by its stored index, separated by ", " with none after the
        // last; an empty set gives "{}".
        for(int i=0;i<this.list.size()-1;i++){
            concat=concat+this.getInterval(this.get(i), clusters).toString()+", ";
        }
        if(this.list.size()>0){
            concat=concat+this.getInterval(this.get(this.list.size()-1), clusters).toString();
        }
        concat=concat+"}";
        return concat;
    }

    @Override
    public String toString(){
        String concat="{";
        // Elements 2 and 5 give "{2, 5}".
        for(int i=0;i<this.list.size()-1;i++){
            concat=concat+this.get(i)+", ";
        }
        if(this.list.size()>0){
            concat=concat+this.get(this.list.size()-1);
        }
        concat=concat+"}";
        return concat;
    }

    /**
     * binarySearchContains is called only when the list is not empty.
     */
    public boolean contains(Integer i){
        if(this.list.isEmpty()){
            return false;
        }
        return this.list.binarySearchContains(i);
    }

}
