/*
 * Reconstructs which gene clusters each node of a phylogenetic tree carries and produces two
 * labelled trees, a sparse and a dense optimum. Each pass follows the same path. First it
 * initialises the node infos bottom-up. Then it labels every cluster with a bottom-up and a
 * top-down pass and computes index sets, per-cluster costs and the total cost, whose root value is
 * the parsimony cost. Next it computes conflicts. Last, a recursive greedy search deletes one
 * (cluster, node) label at a time on cloned trees until total coverage is zero. The sparse pass
 * runs on a clone, and its result sets the target cost of the dense pass, which labels the
 * uncloned tree.
 */
package de.garvetix.uni.cebitec.gi.rococo.reconstruction;

import de.garvetix.uni.cebitec.gi.rococo.Main;
import de.garvetix.uni.cebitec.gi.rococo.evaluation.Evaluator;
import de.garvetix.uni.cebitec.gi.rococo.external.LogTimer;
import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneCluster;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.GeneClusterSet;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.SetOfGeneClusterSets;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.AdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.SignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.adjacency.UnsignedAdjModel;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.nested.NestedClusterModel;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.MultiInfo;
import de.garvetix.uni.cebitec.gi.rococo.hartigan.SingleInfo;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.MultifurcatedTree;
import de.garvetix.uni.cebitec.gi.roge.model.treeModel.Node;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/*
 * Reconstructs ancestral gene clusters on a phylogenetic tree, computing the sparse and the dense optimum
 */

public class Algo {
   /**
    * Cloned in the constructor, so the passes below mutate this copy and not the caller's tree;
    * the sparse pass clones it again, while the dense pass and confCalcEval label it directly.
    */
   private MultifurcatedTree inputTree;
   private int n;
   private MultifurcatedTree sparseOptimum;
   private MultifurcatedTree denseOptimum;
   private GeneClusterModel model;
   private Evaluator sparseEval;
   private Evaluator denseEval;
   private Vector<GeneCluster> allClusters;
   private int parsimonyCostSparse;
   /**
    * Root cost of the sparse optimum; computeDenseOptimum reads it together with
    * parsimonyCostSparse to derive its target cost.
    */
   private int optimalCostSparse;
   private int parsimonyCostDense;
   private int optimalCostDense;
   private LogTimer timer;
   
   public Algo(MultifurcatedTree tree, int n, GeneClusterModel model, Evaluator sp_e, Evaluator usp_e) {
	   this.inputTree = tree.clone();
	   this.n = n;
	   this.model = model;
	   this.sparseEval = sp_e;
	   this.denseEval = usp_e;
	   sparseOptimum = null;
	   denseOptimum = null;
	   allClusters = model.getAllClusters();
	   timer = LogTimer.getInstance();
	   // Exact class comparison, so a subclass of NestedClusterModel takes the else branch. In the
	   // nested case the model's cluster list is emptied and AddInverse(n) runs before the leaves
	   // are initialised.
	   if(model.getClass() == NestedClusterModel.class) {
		   allClusters.clear();
		   inputTree.bottomUp(new AddInverse(n));
		   inputTree.bottomUp(new InitLeaves(model));
		   inputTree.bottomUp(new InitNodesBottomUp(model));
	   }
	   else {
		   inputTree.bottomUp(new InitLeaves(model));
		   inputTree.bottomUp(new InitNodesBottomUp(model));
		   if(model.getClass()==SignedAdjModel.class || model.getClass()==UnsignedAdjModel.class) {
			   // Adjacency models visit the tree themselves once the generic initialisation passes
			   // are done.
			   inputTree.bottomUp((AdjModel)model);
		   }
	   }
   }
   
   /**
    * Without evaluators, both compute methods skip their evaluation and timing steps.
    */
   public Algo(MultifurcatedTree inputTree, int n, GeneClusterModel model) {
	   this(inputTree, n, model, null, null);
   }
   
   /*
    * Compute sparse optimum 
    */
   public void computeSparseOptimum() {
	   
	   Main.printVerbose("\n# computing sparse optimum...");
	   timer.restartTimer("bla");
	   
	   // The labelling below works on a clone, so inputTree stays unlabelled for the dense pass.
	   MultifurcatedTree t1 = inputTree.clone();	       
	   sparseOptimum = new MultifurcatedTree();
       
       if(model.getClass()!=NestedClusterModel.class) {
	       for(int i=0; i<allClusters.size(); i++) {
	    	   t1.bottomUp(new LabelBottomUp(i));
		       // The flag true selects sparse top-down labelling; the dense pass passes false.
		       t1.topDown(new LabelTopDown(i, true));
	       }
       }
       else {
    	   ((NestedClusterModel) model).setPhyloTree(t1);
    	   t1.bottomUp((NestedClusterModel) model);
    	   
    	   // clusters need not be initialised!
    	   ((NestedClusterModel) model).removeSmall();	
    	   ((NestedClusterModel) model).computeLeafIndexSets();
       }
       
       // Index sets are computed after labelling, because the cost passes below run on the
       // labelled tree.
       t1.topDown(new ComputeIndexSet());
       
       for(int i=0; i<allClusters.size(); i++) {
    	   t1.bottomUp(new CostCalcBottomUp(i));
       }
       t1.bottomUp(new TotalCostCalcBottomUp());
       
       // The root's total cost after plain labelling is the parsimony cost; the greedy search only
       // deletes labels from here on.
       parsimonyCostSparse = ((ReconstructionInfo) t1.getRoot().getKey()).getHartigan().getCosts();
     
       Boolean conflCalcExact = calcConf(t1);
       
       SortedList<SortedList<String>> deletions = new SortedList<SortedList<String>>();
       SortedList<String> act_dels = new SortedList<String>();
       // The minimum parsimonyCostSparse+1 accepts the first conflict-free tree whose root cost is
       // at most one above parsimony (parsimony 10 accepts cost 11 or less), and a maximum of -1
       // turns off the upper cost check in greedy.
       greedy(t1, sparseOptimum, 0, parsimonyCostSparse+1, -1, true, deletions, act_dels, conflCalcExact);
       optimalCostSparse = ((ReconstructionInfo) sparseOptimum.getRoot().getKey()).getHartigan().getCosts();
       // Costs are read before ReworkVisitor runs, so the stored cost reflects the tree as greedy
       // left it.
       sparseOptimum.bottomUp(new ReworkVisitor());
       
       if(sparseEval != null) {
    	   sparseOptimum.topDown(sparseEval);

		   // Measures the time since the restart at the start of this method, covering the
		   // labelling, the conflict calculation and the search.
		   Double time = timer.getTime();
		   sparseEval.setTime(time);
		   sparseEval.addCosts(parsimonyCostSparse, optimalCostSparse);
		   sparseEval.addCSize(allClusters.size());
		   timer.restartTimer("dummy");
       }
   }
   
   public MultifurcatedTree getSparseOptimum() {
	   // Computed lazily on the first call; later calls return the cached tree.
	   if(sparseOptimum==null) {
		   computeSparseOptimum();
	   }
	   return sparseOptimum;
   }
   
   /*
    * Label the input tree and compute its conflicts
    */
   public void confCalcEval() {
	   for(int i=0; i<allClusters.size(); i++) {
    	   inputTree.bottomUp(new LabelBottomUp(i));
	       inputTree.topDown(new LabelTopDown(i, false));
       }
	   inputTree.topDown(new ComputeIndexSet());
		
	   calcConf(inputTree);
   }
   
   /*
    * Compute dense optimum
    */
   public void computeDenseOptimum() {
	   // The dense target cost depends on both sparse costs, so the sparse pass must run first.
	   if(sparseOptimum==null) {
		   computeSparseOptimum();
	   }
	   Main.printVerbose("\n# computing dense optimum...");
	   
	   denseOptimum = new MultifurcatedTree();
	   timer.restartTimer("bla");

	   if(model.getClass()!=NestedClusterModel.class) {
		   for(int i=0; i<allClusters.size(); i++) {
			   inputTree.bottomUp(new LabelBottomUp(i));
			   inputTree.topDown(new LabelTopDown(i, false));
		   }
	   }
	   else {
		   // Empties the shared cluster list before the dense nested model visits the tree, so the
		   // loops below see only the clusters the model holds after that visit.
		   allClusters.clear();
		   ((NestedClusterModel) model).setDense();
		   ((NestedClusterModel) model).setPhyloTree(inputTree);
		   inputTree.bottomUp((NestedClusterModel) model);			 
		   ((NestedClusterModel) model).removeSmall();
	   }
	   inputTree.topDown(new ComputeIndexSet());
		   
	   for(int i=0; i<allClusters.size(); i++) {
		   inputTree.bottomUp(new CostCalcBottomUp(i));
	   }
	   inputTree.bottomUp(new TotalCostCalcBottomUp());
	   
	   parsimonyCostDense = ((ReconstructionInfo) inputTree.getRoot().getKey()).getHartigan().getCosts();
	   // The dense optimum may exceed its parsimony cost by as much as the sparse optimum exceeded
	   // its own: sparse parsimony 10, sparse optimum 12 and dense parsimony 15 give a target of
	   // 17.
	   optimalCostDense = optimalCostSparse + parsimonyCostDense - parsimonyCostSparse;
	   
	   Boolean conflCalcExact = calcConf(inputTree);
	   
	   SortedList<SortedList<String>> deletions = new SortedList<SortedList<String>>();
	   SortedList<String> act_dels = new SortedList<String>();
	   
	   // The same value serves as minimum and maximum: branches above the target are skipped, and
	   // a conflict-free tree is accepted only at cost at most the target. If none is found, the
	   // tree and its root cost are printed and the program exits.
	   if(!greedy(inputTree, denseOptimum, 0, optimalCostDense, optimalCostDense, false, deletions, act_dels, conflCalcExact)) {
		   System.out.println("*** error: no dense optimum found.");
		   inputTree.topDown(new OutputVisitor(System.out));
		   System.out.println(((ReconstructionInfo) inputTree.getRoot().getKey()).getHartigan().getCosts());
		   System.exit(1);
	   }
	   
	   // Re-read from the tree that was found, which may cost less than the target.
	   optimalCostDense = ((ReconstructionInfo) denseOptimum.getRoot().getKey()).getHartigan().getCosts();
       denseOptimum.bottomUp(new ReworkVisitor());
       
       if(denseEval != null) {
    	   denseOptimum.topDown(denseEval);
    	   
		   Double time = timer.getTime();
		   denseEval.setTime(time);
		   denseEval.addCosts(parsimonyCostDense, optimalCostDense);
		   denseEval.addCSize(allClusters.size());
       }
   }
   
   public MultifurcatedTree getDenseOptimum() {
	   if(denseOptimum==null) {
		   computeDenseOptimum();
	   }
	   return denseOptimum;
   }
   
   // builds fixed hartigan info and zero coverage from the index set of the node's gene cluster model
   static void reconstructionInfoFromPermSet(ReconstructionInfo r) {
	   // Builds fully fixed labels from the model's index set by walking its iterator in step with
	   // the cluster indices, which assumes the set iterates in ascending order.
	   GeneClusterModel p = r.getGeneCluster();
	   MultiInfo mi = new MultiInfo();
	   Vector<Integer> cov = new Vector<Integer>();
	   Integer index;
	   Iterator<Integer> iterator = p.getIndexSet().iterator();
	   if(iterator.hasNext()) {
		   index = iterator.next();
	   }
	   else {
		   // -1 never equals a cluster index, so an empty index set leaves every label false.
		   index = -1;
	   }
	   for(int i=0; i<p.getAllClusters().size(); i++) {
		   SingleInfo si = new SingleInfo();
		   si.fix();
		   // Sets the label to true only when i is the next index; for example, index set {1,3}
		   // with 5 clusters gives false, true, false, true, false.
		   si.setValue(i==index);
		   if(si.getValue()) {
			   if(iterator.hasNext()) {
				   index = iterator.next();
			   }
			   else {
				   index=-1;
			   }
		   }
		   mi.add(si);
		   // Every cluster starts with zero coverage, one entry per label.
		   cov.add(0);
	   }
	   r.setHartigan(mi);
	   r.setCoverage(cov);
   }
   
   /**
    * Static variant of both passes in one call. The sparse pass runs on a clone, while the dense
    * pass labels t itself, so the caller's tree is mutated. Returns the sparse optimum, followed
    * by the dense optimum unless sparseOnly is set.
    */
   public static Vector<MultifurcatedTree> reconstruct(MultifurcatedTree t, int n, GeneClusterModel model, boolean sparseOnly, Evaluator sp_eval, Evaluator usp_eval) {
	   Vector<GeneCluster> allClusters = model.getAllClusters();
	   Vector<MultifurcatedTree> results = new Vector<MultifurcatedTree>();
	   LogTimer timer = LogTimer.getInstance();
	   timer.restartTimer("bla");
	   
	   //initialisation in bottom up inorder traversal
	   if(model.getClass() == NestedClusterModel.class) {
		   allClusters.clear();
		   t.bottomUp(new AddInverse(n));
		   t.bottomUp(new InitLeaves(model));
		   t.bottomUp(new InitNodesBottomUp(model));
	   }
	   else {
		   t.bottomUp(new InitLeaves(model));
		   t.bottomUp(new InitNodesBottomUp(model));
		   if(model.getClass()==SignedAdjModel.class || model.getClass()==UnsignedAdjModel.class) {
			   t.bottomUp((AdjModel)model);
		   }
	   }
	   
	   MultifurcatedTree t1 = t.clone();	   
       
       MultifurcatedTree sp_optimum = new MultifurcatedTree();
       
       if(model.getClass()!=NestedClusterModel.class) {
	       for(int i=0; i<allClusters.size(); i++) {
	    	   t1.bottomUp(new LabelBottomUp(i));
		       t1.topDown(new LabelTopDown(i, true));
	       }
       }
       else {
    	   ((NestedClusterModel) model).setPhyloTree(t1);
    	   t1.bottomUp((NestedClusterModel) model);
    	   
    	   // clusters need not be initialised!
    	   ((NestedClusterModel) model).removeSmall();	
       }
       
       t1.topDown(new ComputeIndexSet());
       
       for(int i=0; i<allClusters.size(); i++) {
    	   t1.bottomUp(new CostCalcBottomUp(i));
       }
       t1.bottomUp(new TotalCostCalcBottomUp());
       
       int parsimonyCost = ((ReconstructionInfo) t1.getRoot().getKey()).getHartigan().getCosts();
     
       Boolean conflCalcExact = calcConf(t1);
       
       SortedList<SortedList<String>> deletions = new SortedList<SortedList<String>>();
       SortedList<String> act_dels = new SortedList<String>();
       greedy(t1, sp_optimum, 0, parsimonyCost+1, -1, true, deletions, act_dels, conflCalcExact);
       int sp_opt = ((ReconstructionInfo) sp_optimum.getRoot().getKey()).getHartigan().getCosts();
       // Same value as sp_opt; it is kept separately because it is overwritten with the dense cost
       // later.
       int optimalCost = ((ReconstructionInfo) sp_optimum.getRoot().getKey()).getHartigan().getCosts();
       sp_optimum.bottomUp(new ReworkVisitor());
       
       if(sp_eval != null) {
    	   sp_optimum.topDown(sp_eval);

		   Double time = timer.getTime();
		   sp_eval.setTime(time);
		   sp_eval.addCosts(parsimonyCost, sp_opt);
		   sp_eval.addCSize(allClusters.size());
		   // Restarted so that the dense evaluation time excludes the sparse pass.
		   timer.restartTimer("dummy");
       }
       
       results.add(sp_optimum);
       if(sparseOnly) {
    	   // Only the sparse tree is returned, and t has been initialised but not labelled.
    	   return results;
       }
      
	   if(model.getClass()!=NestedClusterModel.class) {
		   for(int i=0; i<allClusters.size(); i++) {
			   t.bottomUp(new LabelBottomUp(i));
			   t.topDown(new LabelTopDown(i, false));
		   }
	   }
	   else {
		   allClusters.clear();
		   ((NestedClusterModel) model).setDense();
		   ((NestedClusterModel) model).setPhyloTree(t);
		   t.bottomUp((NestedClusterModel) model);			 
		   ((NestedClusterModel) model).removeSmall();
	   }
	   t.topDown(new ComputeIndexSet());
		   
	   for(int i=0; i<allClusters.size(); i++) {
		   t.bottomUp(new CostCalcBottomUp(i));
	   }
	   t.bottomUp(new TotalCostCalcBottomUp());
	   
	   int parsimonyCostDense = ((ReconstructionInfo) t.getRoot().getKey()).getHartigan().getCosts();
	   // Same derivation as in computeDenseOptimum: the dense target is parsimonyCostDense plus
	   // the sparse optimum's excess over its own parsimony cost.
	   int optimalCostDense = optimalCost + parsimonyCostDense - parsimonyCost;
	   
	   conflCalcExact = calcConf(t);
	   
	   deletions = new SortedList<SortedList<String>>();
	   act_dels = new SortedList<String>();
	   MultifurcatedTree usp_optimum = new MultifurcatedTree();
	   if(!greedy(t, usp_optimum, 0, optimalCostDense, optimalCostDense, false, deletions, act_dels, conflCalcExact)) {
		   System.out.println("*** error: no dense optimum found.");
		   t.topDown(new OutputVisitor(System.out));
		   System.out.println(((ReconstructionInfo) t.getRoot().getKey()).getHartigan().getCosts());
		   System.exit(1);
	   }
	   
	   // optimalCost now holds the dense optimum's root cost.
	   optimalCost = ((ReconstructionInfo) usp_optimum.getRoot().getKey()).getHartigan().getCosts();
       usp_optimum.bottomUp(new ReworkVisitor());
       if(usp_eval != null) {
    	   usp_optimum.topDown(usp_eval);

		   Double time = timer.getTime();
		   usp_eval.setTime(time);
		   usp_eval.addCosts(parsimonyCostDense, optimalCost);
		   usp_eval.addCSize(allClusters.size());
	   }
	   results.add(usp_optimum);
       
       return results;
   }
   
   private static Boolean calcConf(MultifurcatedTree t) {
	   try {
		   // Half the available processors, rounded up: 8 give 4 threads and 1 gives 1, since
		   // ceil(0.5) is 1.
		   ExecutorService ex = Executors.newFixedThreadPool((int)Math.ceil(Runtime.getRuntime().availableProcessors()/2.0));
		   ConflCalcBottomUp c = new ConflCalcBottomUp();
		   // The visitor receives the pool before the traversal, and conflicts are computed on its
		   // threads during bottomUp.
		   c.reset(ex);
		   t.bottomUp(c);
		   ex.shutdown();
		   // shutdown followed by an unbounded wait makes sure every task started during the
		   // traversal has finished before isExact is read.
		   ex.awaitTermination(Long.MAX_VALUE, TimeUnit.SECONDS);
		   
		   return c.isExact();
	   }
	   catch(Exception e) {
		   e.printStackTrace();
		   // Any failure ends the program, so the null return after the catch block is reached
		   // only if exit returns.
		   System.exit(1);
	   }
	   return null;
   }
   
   /*
    * Actual greedy Algo
    */
   private static boolean greedy(MultifurcatedTree t, MultifurcatedTree optimum, Integer depth, Integer minimum, Integer maximum, boolean sparse, SortedList<SortedList<String>> deletions, SortedList<String> act_dels, Boolean exact) {
	   // Recursive branch-and-bound search. The sum of all cluster coverages decides between
	   // branching and the base case.
	   int sumCoverage = 0;
	   
	   // (coverage, cluster) pairs sorted after coverage
	   SortedList<CoveragePair<Integer>> totalCoverages = new SortedList<CoveragePair<Integer>>();
	   for(int i=0; i<((ReconstructionInfo) t.getRoot().getKey()).getGeneCluster().getAllClusters().size(); i++) {
		  TotalCovCalcBottomUp calc = new TotalCovCalcBottomUp(i);
		  t.bottomUp(calc);
		  // When conflicts are exact, clusters with zero coverage are not tried; otherwise every
		  // cluster is a candidate.
		  if(calc.getCoverage()>0 || !exact) {
			  totalCoverages.add(new CoveragePair<Integer>(calc.getCoverage(), i));
		  }
		  sumCoverage += calc.getCoverage();
	   }
	   // Inexact conflicts with zero coverage are recomputed on the current tree, which can change
	   // exact and the coverages before the decision below.
	   if (sumCoverage == 0 && !exact) {
		   sumCoverage = 0;
		   
		   exact = calcConf(t);
		   
		   totalCoverages = new SortedList<CoveragePair<Integer>>();
		   for(int i=0; i<((ReconstructionInfo) t.getRoot().getKey()).getGeneCluster().getAllClusters().size(); i++) {
			  TotalCovCalcBottomUp calc = new TotalCovCalcBottomUp(i);
			  t.bottomUp(calc);
			  if(calc.getCoverage()>0 || !exact) {
				  totalCoverages.add(new CoveragePair<Integer>(calc.getCoverage(), i));
			  }
			  sumCoverage += calc.getCoverage();
		   }
	   }
	   // A negative coverage sum ends the program.
	   if (sumCoverage<0) {
		   System.err.println("Algo.class: sumcoverage<0!");
		   System.exit(1);
	   }
	   if(sumCoverage != 0) {
			  // looking for each cluster:
			  for(CoveragePair<Integer> pair : totalCoverages) {
				  int cluster = pair.getObject();
				  CoverageCollector cc = new CoverageCollector(cluster);
				  t.bottomUp(cc);
				  SortedList<CoveragePair<Node<ReconstructionInfo>>> list = cc.getList();
				  // getting a list of all (coverage, node) pairs for this cluster
				  for(CoveragePair<Node<ReconstructionInfo>> pair2 : list) {
					  // Each branch clones the tree and the deletion log, so an abandoned branch
					  // leaves t and act_dels unchanged; findInCopy maps the node onto the clone.
					  SortedList<String> act_dels2 = act_dels.clone();
					  MultifurcatedTree t2 = t.clone();
					  Node<ReconstructionInfo> node = findInCopy(pair2.getObject(), t2);
					  ReconstructionInfo r = node.getKey();
					  
					  // Only a node currently labelled with the cluster may lose it; anything else
					  // ends the program.
					  if(!r.getHartigan().get(cluster).getValue()) {
						  System.err.println("ALGO: delete deleted cluster????");
						  System.exit(1);
					  }
					  
					  // reinitialise the costs of this cluster
					  t2.bottomUp(new CostInit(cluster));
					  
					  // The old upper value is saved before the label changes, because
					  // updateBottomUp must subtract it from the parent's counts.
					  SingleInfo.Vals oldVU = r.getHartigan().get(cluster).getVU();
					  
					  r.getHartigan().get(cluster).setValue(false);
					  // The label is set to false and fixed, so later labelling passes cannot
					  // restore it.
					  r.getHartigan().get(cluster).fix();
					  
					  r.getGeneCluster().removeCluster(cluster);
					  
					  // current node not yet in updated list!
					  Vector<Node<ReconstructionInfo>> updated = new Vector<Node<ReconstructionInfo>>();
					  updated.add(node);
					  
					  // The bottom-up update prepends each changed ancestor, so firstElement is
					  // the highest node reached, and the top-down relabelling starts there.
					  updateBottomUp(node, new LabelBottomUp(cluster), oldVU, updated);
					  LabelTopDown ltd = new LabelTopDown(cluster, sparse);
					  updateTopDown(updated.firstElement(), updated, ltd, cluster, node, act_dels2);			  

					  t2.bottomUp(new CostCalcBottomUp(cluster));
					  t2.bottomUp(new TotalCostCalcBottomUp());
					  
					  // Bound: a branch that costs no less than the best conflict-free tree found
					  // so far is skipped.
					  if(optimum.getRoot() != null && ((ReconstructionInfo) t2.getRoot().getKey()).getHartigan().getCosts()>=((ReconstructionInfo) optimum.getRoot().getKey()).getHartigan().getCosts()) {
						  continue;
					  }
					  
					  else if(maximum>=0 && ((ReconstructionInfo) t2.getRoot().getKey()).getHartigan().getCosts()>maximum) {
						  continue;
					  }
					  
					  else if(deletions.haveToAdd(act_dels2)) {
						 // The first branch that returns true ends the whole search.
						 if(greedy(t2, optimum, depth+1, minimum, maximum, sparse, deletions, act_dels2, exact)) {
							 return true;
						};
					  }			
				  }
			  }
			  return false;
	   }
	   else {
		   // Base case, with no coverage left: the tree is recorded as optimum even when its cost
		   // is too high, so later branches are pruned against it at the check above.
		   optimum.setRoot(t.getRoot());
		   
		   int cost = ((ReconstructionInfo) optimum.getRoot().getKey()).getHartigan().getCosts();
		   if (cost<=minimum) {
			   return true;
		   }
		   return false;
	   }
   }
   
	//Finds the node at the same position in the tree t
   public static Node findInCopy(Node node, MultifurcatedTree t) {
		// Records the child index at each level from the node up to the root, then follows them
		// from the copy's root; a node that is the second child of the root's first child gives
		// path [0, 1]. Both trees must have the same shape.
		Vector<Integer> path = new Vector<Integer>();
		while(node.getParent() != null) {
			Node p = node.getParent();
			path.add(0, p.getNodeChildren().indexOf(node));
			node = p;
		}
		Node result = t.getRoot();
		for(Integer i : path) {
			result = (Node) result.getNodeChildren().get(i);
		}
		return result;
	}

	public static void updateBottomUp(Node<ReconstructionInfo> currentNode, LabelBottomUp lbo, SingleInfo.Vals oldVU, Vector<Node<ReconstructionInfo>> list) {
		Node<ReconstructionInfo> parentNode = currentNode.getParent();
		// The visitor's interval is the cluster index whose counts are updated.
		int i = lbo.getInterval();

		if(parentNode != null) {
			MultiInfo mi = parentNode.getKey().getHartigan();
			SingleInfo si = mi.get(i);
			SingleInfo.Vals oldParentVU = si.getVU();
			SingleInfo.Vals oldParentVL = si.getVL();
			
			// Removes the child's old contribution from the parent's counts; BOTH had counted in
			// both the zero and the one count.
			switch (oldVU) {
				case ZERO:
					si.decZero(); break;
				case ONE:
					si.decOne(); break;
				case BOTH:
					si.decZero(); si.decOne(); break;
			}
			
			lbo.visit(currentNode);
			// Prepending keeps the list ordered from the highest updated ancestor down to the
			// starting node.
			list.add(0,parentNode);
            // When the parent's upper and lower values are unchanged, nothing above it can change,
            // so propagation stops.
            if (oldParentVU == si.getVU() && oldParentVL == si.getVL()) {
            	return;
            }
			updateBottomUp(parentNode, lbo, oldParentVU, list);
		}
		return;
	}

	//Deletes the group of conflictings that includes cluster
	public static void deleteConflictings(ReconstructionInfo r, Integer cluster) {
		SetOfGeneClusterSets conflictings = r.getConflictings();
		// The matching sets are collected first and removed afterwards, so conflictings is not
		// modified while it is iterated.
		Vector<GeneClusterSet> toRemove = new Vector<GeneClusterSet>();
		for(GeneClusterSet set : conflictings) {
			if(set.contains(cluster)) {
				toRemove.add(set);
			}
		}
		for(GeneClusterSet set : toRemove) {
			for(Integer i : set) {
				// Every member of each removed set loses one coverage, so a cluster lying in two
				// removed sets loses two.
				r.getCoverage().set(i, r.getCoverage().get(i) - 1);
			}
			conflictings.remove(set);
		}
		
	}
	
	public static void updateTopDown(Node<ReconstructionInfo> currentNode, Vector<Node<ReconstructionInfo>> updated, LabelTopDown ltd, Integer cluster, Node<ReconstructionInfo> originalNode, SortedList<String> act_dels2) {
		// Removing the node from updated keeps it from being visited again through another path.
		updated.remove(currentNode);
		ReconstructionInfo r = currentNode.getKey();
		SingleInfo si = r.getHartigan().get(cluster);
		boolean oldValue = si.getValue();
		ltd.visit(currentNode);
		//If I don't change my value (except at the node where the removal started) then I don't change my descendants.
		if(si.getValue() == oldValue && currentNode != originalNode) { 
			Vector<Node<ReconstructionInfo>> children = currentNode.getNodeChildren();
			for(Node<ReconstructionInfo> child : children) {
					// An unchanged node only passes the update on to children that the bottom-up
					// step also changed.
					if(updated.contains(child)) {
						updateTopDown(child, updated, ltd, cluster, originalNode, act_dels2);
					}
			}
		}	
		else {
			// At the starting node, or when the label changed, the node's conflict groups
			// containing the cluster are deleted and the cluster is removed from its model.
			deleteConflictings(r, cluster);
			r.getGeneCluster().removeCluster(cluster);
			if(act_dels2 != null) {
				// Logs the deletion as "(name,cluster)", for example "(n3,5)" for cluster 5 at
				// node n3; the sorted log serves as the deletions key in greedy.
				String new_pair = "(" + currentNode.getName() + "," + cluster + ")";
				act_dels2.add(new_pair);
				r.addDeletedCluster(cluster);
			}
			Vector<Node<ReconstructionInfo>> children = currentNode.getNodeChildren();
			for(Node<ReconstructionInfo> child : children) {
				// A changed label can affect every child, so all children are relabelled, whether
				// or not they are in updated.
				updateTopDown(child, updated, ltd, cluster, originalNode, act_dels2);
			}		
		}
	}
}
