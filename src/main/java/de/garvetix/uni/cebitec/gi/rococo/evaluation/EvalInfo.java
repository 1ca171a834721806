/*
 * Holds the comparison counts for one reconstructed node. TP and FP are counted up one index at a
 * time, while FN, TN, sensitivity, PPV and specificity are derived on demand from them, from P and
 * from c. Every ratio falls back to 1.0 with a printed message when its denominator is zero.
 */
package de.garvetix.uni.cebitec.gi.rococo.evaluation;

import de.garvetix.uni.cebitec.gi.roge.model.treeModel.DeepCopiable;

/**
 * Stores information gained by comparing parsimony and optimal clusters.
 * 
 */
public class EvalInfo implements DeepCopiable<EvalInfo>{
	
	/**
	 * Both counters start at zero and change only through incFP and incTP.
	 */
	private Integer FP = new Integer(0);
	private Integer TP = new Integer(0);
	
	private Integer length;
	
	private Integer depth;
	
	// number of indices in the optimal cluster (positives)
	private Integer P;
	
	private Integer c;

	// number of deleted genes at this node
	private Integer dels;
	private Integer cars;
	private Integer interestingCars;
	private Integer totalLength;
	private Double n50;
	
	public EvalInfo(int c, int p, int l, int dels, int cars, int interestingCars, Double n50, int totalLength){
		this.length = l;
		this.depth = 0;
		this.c = c;
		this.P = p;
		
		this.dels = dels;
		this.cars = cars;
		this.interestingCars = interestingCars;
		this.totalLength = totalLength;
		this.n50 = n50;
	}
	
	/**
	 * Initialise EvalInfo without deletion and CAR statistics.
	 * @param c Number of all clusters
	 * @param p Number of positives (indices of the optimal cluster)
	 * @param l Length
	 */
	public EvalInfo(int c, int p, int l){
		// The deletion, CAR, total length and N50 statistics all start at zero here.
		this(c, p, l, 0, 0, 0, 0.0d, 0);
	}

	public EvalInfo(){
		this(0,0,0);
	}
	
	public void setDepth(int d){
		this.depth = d;
	}
	
	public void setC(int c){
		
	}
	
	public Integer getDepth(){
		return this.depth;
	}
	
	public void incFP(){
		this.FP++;
	}
	
	public void incTP(){
		this.TP++;
	}
	
	public Integer getFP(){
		return this.FP;
	}
	
	public Integer getTP(){
		return this.TP;
	}
	
	/**
	 * Positives not hit by the parsimony cluster; with P 5 and TP 3 this gives 2.
	 */
	public Integer getFN(){
		return (this.P - this.TP);
	}


	/**
	 * TN is what remains of c after the other three counts; with c 10, TP 3, FN 2 and FP 1 it is
	 * 4. The warning goes to stderr on every call.
	 */
	public Integer getTN(){
		System.err.println("*** warning! TN not accurately calculated!");
		return (this.c - this.getTP() - this.getFN() - this.getFP()) ;
	}
	
	public Integer getLength(){
		return this.length;
	}
	
	/**
	 * TP plus FN equals P, so the ratio is undefined only when the optimal cluster has no indices.
	 */
	public Double getSensitivity(){
		if ((this.TP + this.getFN()) > 0)
			return (((double) this.TP) / (this.TP + this.getFN()));
		else{
			System.out.println("*** Sensitivity undefined!");
			return 1.0d;
		}
	}
	
	public Double getPPV(){
		if ((this.TP + this.FP) > 0)
			return (((double) this.TP) / (this.TP + this.FP));
		else{
			System.out.println("*** PPV undefined!");
			return 1.0d;
		}
		
	}
	
	/**
	 * This goes through getTN, so each call also prints the TN warning.
	 */
	public Double getSpecificity(){
		Integer tn = this.getTN();
		if((tn + this.getFP() ) > 0)
			return (((double) tn) / (tn + this.FP ));
		else{
			System.out.println("*** Specificity undefined!");
			return 1.0d;	
		}
	}
	
	public int getCars() {
		return cars;
	}
	

	public int getInterestingCars() {
		return interestingCars;
	}
	
	
	public int getDels() {
		return dels;
	}
	

	public int getTotalLength() {
		return totalLength;
	}
	

	public Double getN50() {
		return n50;
	}
	
	public String toString(){
		return "n: " + this.length + ", |C|: " + this.c + ", TP: " + this.TP + ", FP: " + this.FP + ", TN: " + this.getTN() + ", FN: " + this.getFN() + ", Spec.: " + this.getSpecificity() + ", Sens.: " + this.getSensitivity() + ", PPV: " + this.getPPV();
	}
	
	/**
	 * Only TP, FP, length, c and P are carried over. Depth and the deletion and CAR figures keep
	 * the zeros set by the empty constructor. Integer values are immutable, so later increments on
	 * either copy leave the other unchanged.
	 */
	@Override
	public EvalInfo clone(){
		EvalInfo e = new EvalInfo();
		e.TP = this.TP;
		e.FP = this.FP;
		e.length = this.length;
		e.c = this.c;
		e.P = this.P;
		return e;
	}
	
}
