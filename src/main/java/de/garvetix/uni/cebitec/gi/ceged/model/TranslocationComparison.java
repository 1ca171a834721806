/*
 * Computes a translocation distance between two linear multi-chromosome genomes and a step-by-step
 * sequence of genomes between them. The constructor disqualifies pairs with a circular chromosome,
 * fewer than two chromosomes or differing chromosome ends. makeArrayFromGenomes rewrites genome1
 * as a signed array in genome2's gene numbering with cumulative chromosome boundaries and fills
 * genes, which makeGenomeFromArray needs to turn arrays back into genomes. calculateDistance
 * combines the cycle count of the breakpoint graph with a forest built from the components
 * findComponents keeps, and calculateSteps applies one distance-lowering exchange per round.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class TranslocationComparison extends Comparison {
	/**
	 * Terms of d = n - N - c + t (genes, chromosomes, cycles, tree term) kept for getStepsString.
	 */
	private int n,N,c,t;
	/**
	 * Genes of genome2 with a dummy at index 0, so an array entry ±j refers to genes.get(j).
	 */
	private Vector<Gene> genes;

	public TranslocationComparison(Genome genome1, Genome genome2){
		super(genome1, genome2);
		// Translocation can only be used with linear genomes of at least two chromosomes sharing the same chromosome ends
		HashSet<String> ends1 = new HashSet<String>();
		HashSet<String> ends2 = new HashSet<String>();

		Iterator<Chromosome> iter = this.genome1.getChromosomes().iterator();
		while (iter.hasNext()){
			Chromosome c = iter.next();
			// The first gene is taken reversed and the last forwards, so the set holds the
			// oriented chromosome ends.
			ends1.add(c.getGene(0).getReverseGeneString());
			ends1.add(c.getGene(c.getSize()-1).getGeneString());
			if (c.getCircular()){
				// A disqualified pair is replaced by genomes built only from '>' and the old
				// names, and later calls see these instead; makeArrayFromGenomes returns null when
				// genome1 has no chromosomes.
				this.genome1 = new Genome(">" + this.genome1.getName());
				this.genome2 = new Genome(">" + this.genome2.getName());
				break;
			}
		}

		iter = this.genome2.getChromosomes().iterator();
		while (iter.hasNext()){
			Chromosome c = iter.next();
			ends2.add(c.getGene(0).getReverseGeneString());
			ends2.add(c.getGene(c.getSize()-1).getGeneString());
			if (c.getCircular()){
				this.genome1 = new Genome(">" + this.genome1.getName());
				this.genome2 = new Genome(">" + this.genome2.getName());
				break;
			}
		}
		if ((genome1.getChromosomeNumber() < 2)||(genome2.getChromosomeNumber() < 2)){
			this.genome1 = new Genome(">" + this.genome1.getName());
			this.genome2 = new Genome(">" + this.genome2.getName());
		}
		// The pair is kept only when both sets of oriented ends are equal.
		if (!((ends2.containsAll(ends1))&&(ends1.containsAll(ends2)))){
			this.genome1 = new Genome(">" + this.genome1.getName());
			this.genome2 = new Genome(">" + this.genome2.getName());
		}
	}


	@Override
	public int calculateDistance(){

		// translate any genome into an array and two arrays for breakpoints...
		Vector v = makeArrayFromGenomes();
		if (v == null){
			return -1;
		}
		int[] intArray = (int[]) v.get(0);
		int[] breaks1 = (int[]) v.get(1);

		return calculateDistance(intArray, breaks1);
	}


	@Override
	public String getStepsString(){
		return	"Translocation-Comparison of "
				+ genome1.getName()
				+ " and "
				+ genome2.getName()
				+ "\n\n"
				+ super.getStepsString()
				+ ((steps!=null)?
					("n = " + n
					+ "\nN = " + N
					+ "\nc = " + c
					+ "\nt = " + t
					+ "\n\nDistance (d = n - N - c + t): " + (steps.length-1)
					)
					: "-> not possible with translocation distance.");
	}


	/**
	 * Expects a signed array framed by caps 0 and n+1, with cumulative chromosome ends in breaks;
	 * also writes n, N and the inherited distance.
	 */
	public int calculateDistance(int[] intArray, int[] breaks){


		boolean debug = false;
		// compute intervals with corresponding points
		Vector<boolean[]> v = findComponents(intArray, breaks);
		Vector<Node> wood = constructWoodFromComponents(v, breaks);
		int t = 0;
		// Trees printing as "[]" are dropped; all others add their leaf count to t.
		for (int i = wood.size()-1; i >= 0; i--){
			if (wood.get(i).getTreeString().equals("[]")){
				wood.removeElementAt(i);
			} else {
				t += wood.get(i).getLeafCount();
			}
		}
		// An odd t is rounded up, and an even t with one tree left gets 2 more: totals 3 → 4, one
		// tree with 2 leaves → 4, no trees → 0.
		if (t%2 == 1){
			t++;
		} else {
			if (wood.size() == 1){ // Add a Trivial tree, if there is only one
				t += 2;
			}
		}

		walkJunctions();
		int c = computeNumberOfCycles(intArray, breaks);
		
		if (debug){
			System.out.println(numberOfCycles);
			System.out.println(c);
		}

		if (debug){
			System.out.println("n=" + (intArray.length-2)
					+ "  N=" + (breaks.length-1)
					+ "  c=" + c
					+ "  t=" + t);
		}


		n = intArray.length-2;
		N = breaks.length-1;
		// Only the first call's c and t (those of the input) are kept, although calculateSteps
		// calls this repeatedly for every candidate.
		if (this.c == 0){
			this.c = c;
			this.t = t;
		}
		// Example: 4 genes with breaks {0,2,4}, c = 2 and t = 0 give 4 - 2 - 2 + 0 = 0.
		distance = n - N - c + t;
		if (debug){
			System.out.println("distance=" + distance);
		}
		return distance;
	}


	/**
	 * Point p is the adjacency between positions p-1 and p; interval k joins the end of gene k to
	 * the start of gene k+1 in genome2's order.
	 */
	private int computeNumberOfCycles(int intArray[], int breaks[]){
		int n = intArray.length-1;
		int[][] point = new int[n+1][2];
		int[][] interval = new int[n+1][2];
		int x2,x1;
		for (int i = 0; i < n+1; i++) {
			 // For +3 at position 2, interval 3 gets point 3 on its right and interval 2 gets
			 // point 2 on its left; for -3 the two swap.
			 x2=(intArray[i] < 0?0:1);
			 interval[Math.abs(intArray[i])][0]=i+x2;
			 if (i>0) {
				 x1=(intArray[i-1] <0?0:1);
				 interval[Math.abs(intArray[i])-1][1]=i+1-x2;
				 point[i][0]=Math.min(Math.abs(intArray[i])-x2,Math.abs(intArray[i-1])-1+x1);
				 point[i][1]=Math.max(Math.abs(intArray[i])-x2,Math.abs(intArray[i-1])-1+x1);
			 }
		}

		boolean[] marked=new boolean[n+1];
		int ind=0;
		// Points at breaks[i]+1 are the chromosome ends and the junctions between chromosomes;
		// marking them first stops walks there.
		for (int i = 0; i < breaks.length; i++) {
			marked[breaks[i]+1]=true;
		}
		int c=0;
		int p=1;
		// Each walk starts at the lowest unvisited point and alternates point, interval, point in
		// one direction. It stops at the first marked point, either its start or a junction, and
		// adds one to c.
		while(p<=n) {
			if (!marked[p]){
				ind=point[p][0];
				// follow the cycle alternating between points and intervals
				while (!marked[p]){
					marked[p]=true;
					if (ind==point[p][0]) {
						ind=point[p][1];
					} else {
						ind=point[p][0];
					}
					if (p==interval[ind][0]) {
						p=interval[ind][1];
					} else {
						p=interval[ind][0];
					}
				}
				c++;
			}
			p++;
		}
		return c;
	}

	
	/**
	 * Each round tries two-chromosome exchanges until one lowers d, applies it, marks the cut gene
	 * ends on the previous genome and appends the new one; intArray and breaks hold the current
	 * arrangement throughout.
	 */
	@Override
	public void calculateSteps(){
		Vector<Genome> stepsVector = new Vector<Genome>();
		Vector v = makeArrayFromGenomes();
		if (v == null){
			return;
		}
		int[] intArray = (int[]) v.get(0);
		int[] breaks = (int[]) v.get(1);

		stepsVector.add(makeGenomeFromArray(intArray, breaks));
		c = 0; // so the next call keeps this input's c and t, also after a genome was replaced
		int d = calculateDistance(intArray, breaks);
		int newD = d;
		int N = breaks.length-1;
		boolean foundOne = false;
		int[] actualIntArray = new int[intArray.length];
		int[] actualBreaks = new int[breaks.length];
		int leftBreakPoint=0;
		int rightBreakPoint=0;
		String[] markedPoints = new String[4];
		while (d > 0){
			foundOne = false;
			for (int firstChromosome=0; firstChromosome<N-1; firstChromosome++){
				for (int secondChromosome=firstChromosome+1; secondChromosome<N; secondChromosome++){
					// inversion left
					for (int firstPoint = breaks[firstChromosome]+1; firstPoint < breaks[firstChromosome+1]; firstPoint++){
						for (int secondPoint = breaks[secondChromosome]+1; secondPoint < breaks[secondChromosome+1]; secondPoint++){
							leftBreakPoint=firstPoint;
							rightBreakPoint=secondPoint;
							// copy the current genome
							for (int i = 0; i < intArray.length; i++){
								actualIntArray[i] = intArray[i];
							}
							for (int i = 0; i < breaks.length; i++){
								actualBreaks[i] = breaks[i];
							}
							// invert everything between the two points (including the right chromosome and inverting it)

							for (int i = firstPoint+1, j = secondPoint; i <= j; i++, j--){
								int temp = actualIntArray[i];
								actualIntArray[i] = -actualIntArray[j];
								actualIntArray[j] = -temp;
							}

							// Boundaries in the range mirror to firstPoint + secondPoint - b. With
							// breaks {0,3,6} and cuts 1 and 4, breaks[1] becomes 2, so the first
							// chromosome is gene 1 followed by the old gene 4 reversed.
							for (int i = firstChromosome+1, j = secondChromosome; i <= j; i++, j--){
								int temp = actualBreaks[i];
								actualBreaks[i] = secondPoint - actualBreaks[j] + firstPoint;
								actualBreaks[j] = secondPoint - temp         + firstPoint;
							}
							newD = calculateDistance(actualIntArray, actualBreaks);
							if (newD < d){
								foundOne = true;
							}
							if (foundOne){
								break;
							}
						}
						if (foundOne){
							break;
						}
					}
					// no better distance found -> try to join the chromosomes... (inverting one of them...)
					if (!foundOne){
						// invert the right chromosome
						for (int i = breaks[secondChromosome]+1, j = breaks[secondChromosome+1]; i <= j; i++, j--){
							int temp = intArray[i];
							intArray[i] = -intArray[j];
							intArray[j] = -temp;
						}
						// inversion
						for (int firstPoint = breaks[firstChromosome]+1; firstPoint < breaks[firstChromosome+1]; firstPoint++){
							for (int secondPoint = breaks[secondChromosome]+1; secondPoint < breaks[secondChromosome+1]; secondPoint++){
								leftBreakPoint=firstPoint;
								rightBreakPoint=secondPoint;
								// copy the current genome
								for (int i = 0; i < intArray.length; i++){
									actualIntArray[i] = intArray[i];
								}
								for (int i = 0; i < breaks.length; i++){
									actualBreaks[i] = breaks[i];
								}
								for (int i = firstPoint+1, j = secondPoint; i <= j; i++, j--){
									int temp = actualIntArray[i];
									actualIntArray[i] = -actualIntArray[j];
									actualIntArray[j] = -temp;
								}

								for (int i = firstChromosome+1, j = secondChromosome; i <= j; i++, j--){
									int temp = actualBreaks[i];
									actualBreaks[i] = secondPoint - actualBreaks[j] + firstPoint;
									actualBreaks[j] = secondPoint - temp            + firstPoint;
								}
								newD = calculateDistance(actualIntArray, actualBreaks);
								if (newD < d){
									foundOne = true;
								}
								if (foundOne){
									break;
								}
							}
							if (foundOne){
								break;
							}
						}

						// invert the right chromosome (to normal order)
						for (int i = breaks[secondChromosome]+1, j = breaks[secondChromosome+1]; i <= j; i++, j--){
							int temp = intArray[i];
							intArray[i] = -intArray[j];
							intArray[j] = -temp;
						}
					}

					if (foundOne){
						break;
					}
				}
				if (foundOne){
					break;
				}
			}
			// found one? choose it
			for (int i = 0; i < intArray.length; i++){
				intArray[i] = actualIntArray[i];
			}
			for (int i = 0; i < breaks.length; i++){
				breaks[i] = actualBreaks[i];
			}

			d = newD;
			// The four gene ends beside the two cuts are read from the new arrangement; clone
			// gives each step its own copy, since markedPoints is refilled every round.
			markedPoints[0]=(intArray[leftBreakPoint] >0) ? genes.get(Math.abs(intArray[leftBreakPoint])).getGeneString() :
			  genes.get(Math.abs(intArray[leftBreakPoint])).getReverseGeneString();
			markedPoints[1]=(intArray[leftBreakPoint+1] >0) ? genes.get(Math.abs(intArray[leftBreakPoint+1])).getReverseGeneString() :
				  genes.get(Math.abs(intArray[leftBreakPoint+1])).getGeneString();
			markedPoints[2]=(intArray[rightBreakPoint] >0) ? genes.get(Math.abs(intArray[rightBreakPoint])).getGeneString() :
				  genes.get(Math.abs(intArray[rightBreakPoint])).getReverseGeneString();
			markedPoints[3]=(intArray[rightBreakPoint+1] >0) ? genes.get(Math.abs(intArray[rightBreakPoint+1])).getReverseGeneString() :
				  genes.get(Math.abs(intArray[rightBreakPoint+1])).getGeneString();

			stepsVector.get(stepsVector.size() - 1).setColoredPoints(markedPoints.clone());
            stepsVector.add(makeGenomeFromArray(intArray, breaks));

		}
		// The candidates above overwrote distance; each step is one translocation.
		distance = stepsVector.size()-1;

		steps = new Genome[stepsVector.size()];
		for (int i = 0; i < stepsVector.size(); i++){
			steps[i] = stepsVector.get(i);
			steps[i].setName(genome1.getName() + " vs. " + genome2.getName() + " (Translocation) step " + i + " of " + (stepsVector.size()-1));
		}
	}


	/**
	 * Takes the component boundaries the inversion model finds in the whole concatenated array and
	 * keeps only components inside a single chromosome.
	 */
	public Vector<boolean[]> findComponents(int[] intArray, int[] breaks){
		boolean debug = false;

		Vector<boolean[]> v = InversionComparison.findComponents(intArray);
		boolean[] beginAt = v.get(0);
		boolean[] endAt   = v.get(1);
		boolean[] oriented= v.get(2);

		// now delete every interval (endAt[i], beginAt[j]), i < j that lies completely within an interval between two adjacent breakpoints
		// hence every breakpoint separates the components
		// to do this as fast as possible, I need a stack for all the open Components
		for (int i=0;i<beginAt.length-1; i++){
			if (beginAt[i] && endAt[i+1]){
				// remove the interval, by setting beginAt[i] and endAt[i+1] to false
				beginAt[i] = false;
				endAt[i+1] = false;
			}
		}

		if (debug){
			for (int k = 0; k < beginAt.length; k++){
				System.out.print((endAt[k] ? ")" : " ") + (beginAt[k] ? "( " : "  "));
			}
			System.out.println();
			System.out.print("0 |");
		}

		// Within a chromosome an end closes the latest open begin; an end with nothing open began
		// in an earlier chromosome and is cleared.
		Stack<Integer> openComponents = new Stack<Integer>();
		int deletedOpenComponents = 0;
		for (int pos=0; pos<breaks.length-1; pos++){
			for (int k = breaks[pos]+1; k < breaks[pos+1]+1; k++){
				if (debug){
					if (k != breaks[pos+1]){
						System.out.print(k + "  ");
					} else {
						System.out.print(". |");
					}
				}
				if (endAt[k]){
					if (!openComponents.isEmpty()) {
						openComponents.pop();
					} else {
						endAt[k] = false;
						deletedOpenComponents--;
					}
				}
				if (beginAt[k]){
					openComponents.push(k);
				}
			}
			// now remove every open compound till the end of the chromosome
			while (!openComponents.isEmpty()){
				int component = openComponents.pop();
				beginAt[component] = false;
				oriented[component] = false;
				deletedOpenComponents++;
			}

		}
		// setze beginAt[0] und endAt[n]
		beginAt[0] = false;
		// The cleared slots are the caps, positions 0 and n+1.
		endAt[breaks[breaks.length-1]+1] = false;
		if (debug){
			System.out.println();
			for (int k = 0; k < beginAt.length; k++){
				System.out.print((endAt[k] ? ")" : " ") + (beginAt[k] ? "( " : "  "));
			}
			System.out.println();
		}

		Vector<boolean[]> result = new Vector<boolean[]>();
		result.add(beginAt);
		result.add(endAt);
		result.add(oriented);

		return result;
	}


	/**
	 * Square nodes group components and circle nodes are components, white if oriented and black
	 * if not; each top-level group in a chromosome becomes one tree. Example with oriented
	 * components, begins at 1 and 3 and ends at 3 and 5: at 1 a square root gets circle A, at 3
	 * circle B joins A under the same square, and at 5 the end reaches the root and [()()] is
	 * emitted.
	 */
	public static Vector<Node> constructWoodFromComponents(Vector<boolean[]> bools, int[] breaks){
		Vector<Node> result = new Vector<Node>();

		//Insert Interval in Tree
		boolean[] beginAt = bools.get(0);
		boolean[] endAt   = bools.get(1);
		boolean[] oriented= bools.get(2);
		int breakPosition = 1;
        int n = beginAt.length-1;

		Node
			Tp = null,
			q = null,
			p = null;
		for (int i=0; i<n; i++){
			if (beginAt[i]) {
				if (Tp == null){
					Tp = new Node(Node.SQUARE);
					q = Tp;
					p = q.makeChild(Node.CIRCLE);
				} else {
					// A begin not shared with an end nests: a new square under the current circle
					// holds the new circle.
					if (!endAt[i]) {
						q = p.makeChild(Node.SQUARE);
					}
					p = q.makeChild(Node.CIRCLE);
				}
				if (oriented[i]){
					p.setColor(Node.WHITE);
				} else {
					p.setColor(Node.BLACK);
				}

			} else {
				// An end climbs one circle-square level; at the root the tree is complete.
				if (endAt[i]) {
					if (q.getParent() != null){
						p = q.getParent();
						q = p.getParent();
					} else {
						result.add(Tp);
						Tp = null;
						p = null;
						q = null;
					}
				}
			}

			// breakPosition starts at 1, skipping breaks[0] = 0; at each chromosome end any open
			// tree is collected and the next chromosome starts fresh.
			if (breaks[breakPosition] == i){
				if (Tp != null){
					result.add(Tp);
				}
				Tp = null;
				p = null;
				q = null;
				breakPosition++;
			}
		}
		return result;
	}

	public Vector<Gene> getGenes(){
		return genes;
	}

	/**
	 * Returns [genome1 array, genome1 breaks, genome2 breaks], or null when genome1 has no
	 * chromosomes.
	 */
	protected Vector makeArrayFromGenomes(){
		if (genome1.getChromosomeNumber() == 0){ // trivial case, only list...
			return null;
		}

		// breaks[k] counts the genes in the first k chromosomes; both arrays are sized by
		// genome1's chromosome count.
		int breaks1[] = new int[genome1.getChromosomeNumber() + 1];
		int breaks2[] = new int[genome1.getChromosomeNumber() + 1];

		breaks1[0] = 0;
		breaks2[0] = 0;
		int breaksIndex = 1;
		int genomePosition = 0;

		String chromosomeString = "";
		for (int i = 0; i < genome1.getChromosomes().size(); i++){
			genomePosition += genome1.getChromosome(i).getSize();
			breaks1[breaksIndex++] = genomePosition;

			// Baue ein Chromosome aus dem Genome
			String newChromosome = genome1.getChromosome(i).getChromosomeString();
			// Entferne die "|" am Ende
			newChromosome = newChromosome.substring(0, newChromosome.length() - 2);
			chromosomeString += " " + newChromosome;
		}
		Chromosome chromosome1 = new Chromosome(chromosomeString + " |");

		breaksIndex = 1;
		genomePosition = 0;

		chromosomeString = "";
		for (int i = 0; i < genome2.getChromosomes().size(); i++){
			genomePosition += genome2.getChromosome(i).getSize();
			breaks2[breaksIndex++] = genomePosition;

			String newChromosome = genome2.getChromosome(i).getChromosomeString();
			newChromosome = newChromosome.substring(0, newChromosome.length() - 2);
			chromosomeString += " " + newChromosome;
		}
		Chromosome chromosome2 = new Chromosome(chromosomeString + " |");
		// first array includes the stoppgenes...
		int result[] = new int[chromosome1.getSize() + 2];
		// Caps hold their own index. Each gene becomes the index of the same name in genes,
		// negated when the genomes read it in opposite directions: genome2 "a -b" and genome1 "b
		// a" give [0, -2, 1, 3].
		result[result.length-1] = result.length-1;
		// erzeuge Genliste aus chromosome2 (inklusive Stopps)
		genes = chromosome2.getGenesClone();
		genes.add(0, new Gene("")); // genes enthält nun auch das Stoppgen an Position 0
		for (int i = 0; i < chromosome1.getSize(); i++){
			String tmp = chromosome1.getGene(i).getName();
			for (int j = 1; j < genes.size(); j++){
				if (genes.get(j).getName().equals(tmp)) {
					result[i+1] = j * genes.get(j).getIntDirection() * chromosome1.getGene(i).getIntDirection();
					// Setting j past the end keeps the first match; a name missing from genome2
					// leaves its entry 0.
					j = genes.size();
				}
			}
		}
		Vector resultVector = new Vector();
		resultVector.add(result);
		resultVector.add(breaks1);
		resultVector.add(breaks2);
		return resultVector;
	}


	/**
	 * Treats the whole array as one chromosome.
	 */
	protected Genome makeGenomeFromArray(int[] numbers){
		return makeGenomeFromArray(numbers, new int[] {0, numbers.length-2});
	}

	protected Genome makeGenomeFromArray(int[] numbers, int[] breaks){
		if (genes == null){
			return new Genome(">");
		}
		int breaksIndex = 1;
		String genomeString = ">" + "\n";
		for (int i = 1; i < numbers.length-1; i++){
			// Entry ±j prints gene j's name, with '-' when the entry's sign times that gene's
			// direction is -1; " |" follows each position listed in breaks.
			genomeString += ((Math.signum((double) numbers[i]) * genes.get(Math.abs(numbers[i])).getIntDirection())==(-1)? " -" : " ")
					+ genes.get(Math.abs(numbers[i])).getName();

			if (breaks[breaksIndex] == i){
				genomeString += " |";
				breaksIndex++;
			}
		}
		return new Genome(genomeString);
	}

}
