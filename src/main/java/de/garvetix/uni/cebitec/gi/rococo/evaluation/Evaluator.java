package de.garvetix.uni.cebitec.gi.rococo.evaluation;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.reconstruction.ReconstructionInfo;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.NodeVisitor;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.Vector;

/**
 * Collects information about parsimony and optimal clusters and the algorithms
 * performance.
 * 
 */
public class Evaluator implements NodeVisitor<Node<ReconstructionInfo>>{
	
	private Vector<EvalInfo> evalArray = new Vector<EvalInfo>();
	private Vector<Integer> parsimonyCostArray = new Vector<Integer>();
	private Vector<Integer> optimalCostArray = new Vector<Integer>();
	private SortedList<Double> timeArray = new SortedList<Double>();
	private Integer maxDepth = 0;
	private Integer weightDiff = 0;
	private Vector<Integer> cSizeArray = new Vector<Integer>();
	
	
	@Override
	public void visit(Node<ReconstructionInfo> node) {
		// evaluate clusters for all nodes but the leaves
		if(!node.isLeaf()){
			// get the genome from the node
			Genome g = node.getKey().getGenome();
			// get the parsimony cluster
			GeneClusterModel p = node.getKey().getGeneCluster();
			
			// get the optimal cluster by finding the cars in the node's genome
			// and use these as cluster indices
			GeneClusterModel gp = null;
			// own copy of the cluster list, so the ancestor's clusters do not enter the reconstruction's list
			p.setAllClusters(new Vector<GeneCluster>(p.getAllClusters()));
			// Exact class check, so subclasses of NestedClusterModel take the createFromGenome
			// branch.
			if(p.getClass() ==  NestedClusterModel.class){
				NestedClusterModel m = (NestedClusterModel)p;
				gp = m.reallyCreateFromGenome(g.getChromosomes());
			}else{
				gp = p.createFromGenome(g.getChromosomes());
			}
			
			Pair<Integer, Integer> carsNumberInfo = new Pair<Integer, Integer>(0,0);
			Pair<Double,Integer> carsLengthInfo = new Pair<Double,Integer>(0.0,0);
			// The two pairs are filled by countCARs: number of CARs and interesting CARs, and N50
			// with total length.
			p.countCARs(carsLengthInfo, carsNumberInfo);
			
			
			Integer dels = node.getKey().getDeleted().size();
			
			// compare the parsimony cluster with the optimal cluster
			EvalInfo ei = new EvalInfo(p.getAllClusters().size(),gp.getIndexSet().size(),p.getLength(),
						dels, carsNumberInfo.getFirst(), carsNumberInfo.getSecond(), carsLengthInfo.getFirst(), carsLengthInfo.getSecond());
			
			// look through all indices of the parsimony cluster and check for each one
			// if it is also present in the optimal cluster. If yes, increase TP counter,
			// otherwise increase FP counter. FN and TN are derived from these counts,
			// so it is sufficient to count TP and FP.
			for(Integer i : p.getIndexSet()){
				if(gp.getIndexSet().contains(i)){
					ei.incTP();
				}
				else{
					ei.incFP();
				}
			}
			
			int d = node.getDepth();
			ei.setDepth(d);
			
			// Clears the node key after evaluation, so the reconstruction data is read only once
			// and later visitors see null.
			node.setKey(null);
			
			if(d>maxDepth){
				maxDepth = d;
			}
			
			this.evalArray.add(ei);
		}
	}
	
	public void addCosts(Integer p, Integer o){
		this.parsimonyCostArray.add(p);
		this.optimalCostArray.add(o);
		// weightDiff counts runs whose parsimony and optimal costs differ, not the size of the
		// difference.
		if(! p.equals(o)){
			this.weightDiff++;
		}
	}
	
	public void setTime(Double time){
		this.timeArray.add(time);	
	}
	
	public void addCSize(Integer s){
		this.cSizeArray.add(s);
	}
	
	
	/**
	 * depth -1 aggregates nodes of all depths; any other value restricts the per-node averages to
	 * that tree level.
	 */
	public String toString(int depth){
		Double TP = 0.0d;
		@SuppressWarnings("unused")
		Double TN = 0.0d;
		Double FP = 0.0d;
		Double FN = 0.0d;
		// n
		Double length = 0.0d;
		@SuppressWarnings("unused")
		Double no_cars = 0.0d;
		Double sens = 0.0d;
		Double ppv = 0.0d;
		int pSum = 0;
		int oSum = 0;
		Double tSum = new Double(0);
		Double l = 0.0d;
		
		Double carsSum = 0.0d;
		Double interCarsSum = 0.0d;
		Double delsSum = 0.0d;
		Double totalLength = 0.0d;
		Double n50 = 0.0d;
		
		double cSizeSum = 0L;
		for(Integer p : this.parsimonyCostArray){
			pSum += p;
		}
		for(Integer o : this.optimalCostArray){
			oSum += o;
		}
		for(Double t : this.timeArray){
			tSum+=t;
		}
		for(Integer s : cSizeArray){
			cSizeSum+=s;
		}
		
		for(EvalInfo ei : this.evalArray){
			// only nodes of a specific depth => level in the tree
			if(depth != -1 && depth != ei.getDepth())
				continue;
			
			length += ei.getLength();
			TP += ei.getTP();
			FP += ei.getFP();
			FN += ei.getFN();
			
			carsSum += ei.getCars();
			interCarsSum += ei.getInterestingCars();
			delsSum += ei.getDels();
			totalLength += ei.getTotalLength();
			n50	+= ei.getN50();
			
			l++;
		}
		
		// With no matching nodes or no positives these divide zero by zero and give NaN rather
		// than an exception.
		sens = TP / (TP + FN);
		ppv = TP / (TP + FP);
	
		// Cost, time and weight-difference averages are per recorded run, while cluster figures
		// are per evaluated node l; with 10 runs and pSum 250 the first column is 25.000.
		Double l2 = Integer.valueOf(this.optimalCostArray.size()).doubleValue();
		
		
		
		NumberFormat nf = DecimalFormat.getNumberInstance(new Locale("en", "US"));
		DecimalFormat df = (DecimalFormat) nf;
		// At least three integer and exactly three fraction digits, e.g. 2.5 prints as 002.500;
		// the US locale fixes the dot separator.
		String pattern = "#########000.000";
		df.applyPattern(pattern);
		
				
		// The final column is the median time, taken as the middle element of the sorted time
		// list, scaled by 1000 like the mean; an empty time list makes this get fail.
		return "\t" + df.format(pSum / l2) + "\t" + df.format(oSum / l2) + "\t" + df.format(TP / l) + "\t" + df.format(FP / l) + "\t" + df.format(FN / l) + "\t" + df.format(sens) + "\t" + df.format(ppv) + "\t" + df.format(((tSum) / l2)*1000) + "\t" + df.format(weightDiff / l2)   + "\t" +  df.format(delsSum / l) + "\t" + df.format(carsSum / l) + "\t" + df.format(interCarsSum / l) + "\t" + df.format(totalLength/l) + "\t" + df.format(n50/l) + "\t"  + df.format(cSizeSum/cSizeArray.size()) +"\t" + df.format((1000.0d*this.timeArray.get(this.timeArray.size()/2)));
		
	}
	
	public String toString(){
		return this.toString("", "");
	}
	
	public String toString(String prefix, String suffix) {
		
		String s = "";
		// The first row, marked "*", covers all depths, followed by one row per depth up to the
		// deepest visited node.
		for	(int d = -1; d <= maxDepth; d++) {
			s = s + prefix + "\t" + ((d < 0) ? "*" : d) + this.toString(d) + suffix + "\n";
		}
		return s;
	}

		
	
}
