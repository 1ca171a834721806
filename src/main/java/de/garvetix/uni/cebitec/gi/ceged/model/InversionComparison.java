/*
 * Computes the inversion distance between two single-chromosome linear genomes, and a series of
 * genomes that sorts one into the other. makeArrayFromGenomes turns the first genome into a signed
 * permutation, numbered by gene order in the second genome and framed by 0 and its length.
 * calculateDistance counts cycles, finds components, builds and tidies a component tree, and
 * returns n - c + t, storing n, c, t and the distance. calculateSteps works on a boolean matrix
 * with a parity and score per row: it picks an inversion, applies it to the permutation in place
 * and records each resulting genome through makeGenomeFromArray and the genes field.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.util.Stack;
import java.util.Vector;

public class InversionComparison extends Comparison {

    /**
     * Set by calculateDistance(int[]) along with c and t; getStepsString prints them, so they read
     * 0 until that method has run.
     */
    private int n; // length of the permutation
    private int c; // number of cycles
    private int t; // branch count of the component tree
    /**
     * Filled by makeArrayFromGenomes with the second genome's genes behind a blank gene at index
     * 0, so permutation value v names genes.get(|v|); calculateSteps and makeGenomeFromArray need
     * it set.
     */
    private Vector<Gene> genes; // genes needed for reverse translation

    /**
     * O(n)
     */
    public static int computeNumberOfCycles(int[] intArray) {
        // n is the largest value; point p is the gap between positions p-1 and p, and interval k
        // links the positions of values k and k+1.
        int n = intArray.length - 1;

        int[][] point = new int[n + 1][2]; // 1-based
        int[][] interval = new int[n + 1][2]; // 1-based

        for (int i = 0; i < n + 1; i++) {
            // x2 decides which gap each interval attaches to: a positive value links interval k to
            // the gap after it (i + 1) and interval k-1 to the gap before it (i); a negative value
            // does the opposite.
            int x2 = intArray[i] < 0 ? 0 : 1;

            interval[Math.abs(intArray[i])][0] = i + x2;
            if(i>0){
                int x1 = intArray[i - 1] < 0 ? 0 : 1;
                interval[Math.abs(intArray[i]) - 1][1] = i + 1 - x2;

                // point[i] holds the two intervals touching gap i, smaller first; for the identity
                // [0,1,2] this gives point[1] = (0,0) and point[2] = (1,1).
                point[i][0] = Math.min(Math.abs(intArray[i]) - x2, Math.abs(intArray[i - 1]) - 1 + x1);
                point[i][1] = Math.max(Math.abs(intArray[i]) - x2, Math.abs(intArray[i - 1]) - 1 + x1);
            }
        }

        boolean[] marked = new boolean[n + 1]; // 1-based
        
        int c = 0;

        // From each unmarked point the walk moves to that point's other interval, then to the
        // other point of that interval, marking points until it meets a marked one; each walk
        // counts one cycle. For [0,1,2] both points close on themselves at once, so c = 2 = n.
        for (int p = 1; p <= n; p++) {
            if (!marked[p]) {
                int i = point[p][0];
                while (!marked[p]) {
                    marked[p] = true;
                    i = i == (point[p][0]) ? point[p][1] : point[p][0];
                    // p doubles as the walk position, so the outer loop continues from wherever
                    // the walk stopped.
                    p = p == (interval[i][0]) ? interval[i][1] : interval[i][0];
                }
                c++;
            }
        }
        
        return c;
    }

    /**
     * O(n)
     */
    public static Vector<boolean[]> findComponents(int[] intArray) {

        boolean debug = false;
        // A component from position s to i needs both ends to have the same sign, M (or m) to
        // agree at both ends, and the index gap to equal the value gap, as tested at the end of
        // each step below.
        int n = intArray.length - 1;
        // ------------------------- Findet alle orientierten und unorientierten
        // Komponenten
        int[] pi = new int[n + 1]; // werde 0-basiert
        for (int i = 0; i <= n; i++) {
            pi[i] = Math.abs(intArray[i]);
        }
        int[] sig = new int[n + 1]; // werde 0-basiert
        for (int i = 0; i <= n; i++) {
            sig[i] = (intArray[i] < 0) ? -1 : 1;
        }
        boolean[] beginAt = new boolean[n + 1];
        boolean[] endAt = new boolean[n + 1];
        boolean[] oriented = new boolean[n + 1];
        boolean[] direct = new boolean[n + 1]; // unoriented Komp. k... g sind positiv
        int i, s;
        int[] o = new int[n]; // o(u) = Wert der Komp., die mit u beginnt
        for (i = 0; i < n; i++) {
            // o[s] keeps the common sign of the elements seen since s and drops to 0 once signs
            // mix; a closing component is oriented when its o[s] is 0 or it spans just two
            // adjacent positions.
            if (sig[i] == sig[i + 1]) o[i] = sig[i];
            else o[i] = 0;
        }
        Stack<Integer> M1 = new Stack<Integer>();
        Stack<Integer> M2 = new Stack<Integer>();

        // M1 holds candidate maxima with n at the bottom, which is never popped since no pi
        // exceeds n; M2 holds minima above a 0 that is never popped.
        M1.push(n);
        M2.push(0); // Sentinel

        Stack<Integer> S1 = new Stack<Integer>();// L = Start einer gerichteten
        // Komponente
        Stack<Integer> S2 = new Stack<Integer>(); // R = Ende einer ger. Komp.
        // S1 and S2 hold positions of positive and negative elements that may still start a
        // component, with position 0 at the bottom of both.
        S1.push(0); // Sentinel
        S2.push(0);

        
        int[] M = new int[n + 1]; // M(i+1) = max pi(j), j<=i
        M[0] = n;
        int[] m = new int[n + 1]; // m(i+1) = min pi(j), j<=i
        m[0] = 0;

        for (i = 1; i <= n; i++) {
            // suche "(" links der Komponente bis einschl. 0
            // d.h. bis zum ersten "(" oder bis an den Rand
            if (pi[i - 1] <= pi[i]) { // falls neuer max-Wert wird, pop(M)
                while (M1.peek() < pi[i]) {
                    M1.pop();
                }
            } else M1.push(pi[i - 1]);
            M[i] = M1.peek();

            // Pops starts that fail the tests for pi[i], first merging the popped start's o into
            // the start beneath it (0 unless they agree), so a surviving start's o covers
            // everything pushed after it. Position 0 is never popped here, since pi[0] = 0 and
            // M[0] = n.
            for (s = S1.peek(); (pi[s] > pi[i]) || (M[s] < pi[i]); s = S1.peek()) {
                S1.pop();
                o[S1.peek()] = o[S1.peek()] == o[s] ? o[s] : 0; 
            }

            // For [0,1,2] at i = 1 with s = 0, all tests hold, giving component 0..1, which is
            // oriented because it spans adjacent positions.
            if (sig[i] == 1 && M[i] == M[s] && i - s == pi[i] - pi[s]) { // genau
                // dann
                // machen
                // wir
                // positive
                // Komponente
                beginAt[s] = true;
                endAt[i] = true;
                direct[s] = true;
                oriented[s] = (o[s] == 0 || s + 1 == i) ? true : false;
                // Resetting o[s] to the component's sign lets the closed component count as one
                // block of that sign when merged into enclosing starts.
                o[s] = 1;
                if(debug)System.out.print(oriented[s] ? "oriented " : "unoriented ");
                if(debug)System.out.println("Component " + pi[s] + "..." + pi[i]
                        + ".");

            }

            // positives Dreieck geht bis hier, negative suchen sich somit Lage

            // ------------------------- negative Dreiecke
            if (pi[i - 1] >= pi[i]) { // falls neuer min-Wert wird, pop(m)
                while (M2.peek() > pi[i]) {
                    M2.pop();
                }
            } else M2.push(pi[i - 1]);
            m[i] = M2.peek();

            // s > 0 keeps the sentinel 0, which the test pi[s] < pi[i] would otherwise remove, and
            // the merge leaves o[0] untouched.
            for (s = S2.peek(); ((pi[s] < pi[i]) || (m[s] > pi[i])) && s > 0; s = S2
                    .peek()) {
                S2.pop();
                if (S2.peek() > 0) o[S2.peek()] = o[S2.peek()] == o[s] ? o[s] : 0;
            }

            if (sig[i] == -1 && m[i] == m[s] && i - s == pi[s] - pi[i]) { // genau
                // dann
                // machen
                // wir
                // negative
                // Komponente
                beginAt[s] = true;
                endAt[i] = true;
                direct[s] = false;
                oriented[s] = (o[s] == 0 || s + 1 == i) ? true : false;
                o[s] = -1;
                if(debug)System.out.print(oriented[s] ? "oriented " : "unoriented ");
                if(debug)System.out.println("Component -" + pi[s] + "...-" + pi[i]
                        + ".");
            }

            // merk das aktuelle +Komponenzeichen auf dem Stack
            if (sig[i] == 1) S1.push(i);
            else S2.push(i);
        }
        if(debug){
            for (int i1 = 0; i1 < beginAt.length; i1++) {
                System.out.print(intArray[i1]+"  ");
            }
            System.out.println();
            for (int i1 = 0; i1 < beginAt.length; i1++) {
                System.out.print((endAt[i1]?")":" ")+(beginAt[i1]?"( ":"  "));
            }
            System.out.println();
        }
        
        // constructTreeFromComponents reads these back by index: 0 is beginAt, 1 is endAt, 2 is
        // oriented.
        Vector<boolean[]> result = new Vector<boolean[]>();
        result.add(beginAt);
        result.add(endAt);
        result.add(oriented);
        return result;
    }

    /**
     * O(n)
     * 
     * @return Tp
     */
    public static Node constructTreeFromComponents(Vector<boolean[]> bools) {
        boolean[] beginAt = bools.get(0);
        boolean[] endAt = bools.get(1);
        boolean[] oriented = bools.get(2);

        // The circle for position 0 is made before the loop without checking beginAt[0]; the loop
        // then covers only positions 1 to n-2.
        int n = beginAt.length-1;
        Node Tp = new Node(Node.SQUARE);
        Node p, q;
        q = Tp;
        // Component nodes (CIRCLE) hang below square nodes (SQUARE). WHITE marks an oriented
        // component and BLACK an unoriented one.
        p = q.makeChild(Node.CIRCLE);
        if(oriented[0])p.setColor(Node.WHITE);
        else p.setColor(Node.BLACK);

        for(int i=1;i<n-1;i++){
            if(beginAt[i]){
                // When i closes one component and opens the next, the new circle becomes a sibling
                // under the current square; otherwise it nests under the current circle through a
                // new square. A position that only closes climbs back from circle to square to the
                // enclosing circle and its square.
                if(!endAt[i])q = p.makeChild(Node.SQUARE);
                p = q.makeChild(Node.CIRCLE);
                if(oriented[i])p.setColor(Node.WHITE);
                else p.setColor(Node.BLACK);
            }
            else if(endAt[i]){
                p = q.getParent();
                q = p.getParent();
            }
        }
        return Tp;
    }

    /**
     * O(1)
     * 
     * @param genome1
     *            the first genome
     * @param genome2
     *            the second genome
     */
    public InversionComparison(Genome genome1, Genome genome2) {
        super(genome1, genome2);
        // Only a pair with one linear chromosome each, sharing the same first gene and the same
        // last gene, is kept; any other pair is replaced by genomes built from just a '>' header
        // and the names.
        if (this.genome1.getChromosomeNumber() != 1
                || this.genome2.getChromosomeNumber() != 1
                || this.genome1.getChromosome(0).getCircular()
                || this.genome2.getChromosome(0).getCircular()
                || !this.genome1.getChromosome(0).getGene(
                        this.genome1.getChromosome(0).getSize() - 1).equals(
                        this.genome2.getChromosome(0).getGene(
                                this.genome2.getChromosome(0).getSize() - 1))
                || !this.genome1.getChromosome(0).getGene(0).equals(
                        this.genome2.getChromosome(0).getGene(0))) {
            this.genome1 = new Genome(">" + this.genome1.getName());
            this.genome2 = new Genome(">" + this.genome2.getName());
        }
    }

    @Override
    public int calculateDistance() {
        // A distance of -1 means not yet computed; a null array, from a genome without
        // chromosomes, returns -1 without caching.
        if (this.distance != -1) return this.distance;
        int[] intArray = makeArrayFromGenomes();
        if (intArray == null) return -1;
        return calculateDistance(intArray);
    }

    /**
     * Koordiniert Operationen
     */
    public int calculateDistance(int[] intArray) {
        
        boolean debug=false;
        // walkJunctions runs before validation, so it runs even when the array is then rejected.
        walkJunctions();

        int n = intArray.length-1;
        if(debug)System.out.println("n = " + n);
        
        int c;
        // The array must be framed with 0 first and n = length-1 last: [0,-2,1,3] passes, while
        // [1,0,2] is rejected with -1 and a message.
        if(intArray[0]!=0){
            System.err.println("First number must be 0");
            return -1;
        }
        if(intArray[n]!=n){
            System.err.println("Last number must be equal to length of the parameter array.");
            return -1;
        }
        
        c = computeNumberOfCycles(intArray);
        if(debug)System.out.println("c = " + c + " (Inv)");
        

        Vector<boolean[]> bools = findComponents(intArray);
        Node Tp = constructTreeFromComponents(bools);
        if(debug)Tp.printTree();
        if(debug)System.out.println("\nMaximale Tiefe:" + Tp.getMaxDepth());
        Tp.tidyUp();
        if(debug)System.out.println("tidied up.");
        if(debug)Tp.printTree();
        int[] branches = Tp.getBranchCount();
        if(debug)System.out.println("Tp has " + branches[0] + " short branches and "
                + branches[1] + " long ones.");
        int t = branches[0] + branches[1];
        // An odd branch count made only of long branches gets one more, e.g. 3 long and 0 short
        // give t = 4; otherwise t is the plain total.
        if (t % 2 == 1 && t == branches[1]) t++;
        if(debug)System.out.println("t = " + t);

        if(debug)System.out.println("d(P) = n - c + t = " + (n - c + t));
        this.c = c;
        this.n = n;
        this.t = t;
        // Cached here, so the no-argument calculateDistance returns it directly; for the sorted
        // [0,1,2], c equals n and the distance is t alone.
        this.distance = n - c + t;
        return n - c + t;
    }

    /**
     * Koordiniert Operationen
     */
    @Override
    public void calculateSteps() {
        // steps null means not computed; if the genomes give no array, steps stays null, which
        // getStepsString reports as not possible.
        if (this.steps == null) {
            int[] intArray = makeArrayFromGenomes();
            if(intArray == null){
                this.steps=null;
                return;
            }
            calculateSteps(intArray);
        }
        
    }

    
    /** Koordiniert Operationen */
    public void calculateSteps(int[] intArray) {
        
        boolean debug = false;

        Vector<Genome> stepVector = new Vector<Genome>();
        
        // permutation is the caller's own array, so it is sorted in place and ends as the identity
        // when the loop finishes.
        int[] permutation = intArray;
        // Here n counts every entry, including 0 and the end marker, so the sorted state is
        // permutation[i] == i for all i < n.
        int n = permutation.length;
                
        //createBitMatrix
        boolean[][] m = createBitMatrix(permutation);
        
        // parity[i] is the XOR of row i.
        boolean[] parity = new boolean[n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                parity[i] ^= m[i][j];
            }
        }
        // score[i] adds +1 for each even-parity column set in row i and -1 for each odd one; a row
        // set in columns 2 and 5, with only parity[5] odd, scores 0.
        int[] score = new int[n];
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (m[i][j]) score[i] += parity[j] ? -1 : 1;
            }
        }

        int i, j;
        int highScore = 0, bestInversion = 0;
        int left = 0, right = 0;
        boolean ready = true;
        for (i = 0; i < n; i++) ready = ready && (permutation[i] == i);

        // The starting genome is step 0; later genomes are added only after inversions that don't
        // cover the whole interior 1..length-2.
        stepVector.add(makeGenomeFromArray(permutation));
        
        // stepNumber gibt die Nummer des Schrittes an

        int stepNumber = 1;
        if(debug)System.out.println();
        while (!ready) {
            // Finde besten inversionsindex in kanonischer InversionsDarstellung
            highScore = -n;
            // Among odd-parity rows the highest score wins, with the lowest index winning ties
            // because of the strict >; -1 means no odd row exists, which selects the fallback
            // below.
            bestInversion = -1; // sonst inversion zwischen 0 und n
            for (int p = 0; p < n; p++) {
                if(debug)System.out.println(score[p]);
                if (parity[p] && score[p] > highScore) {
                    bestInversion = p;
                    highScore = score[p];
                }
            }
            if (bestInversion != -1) {

                // finde dem bestInversion+-1 entsprechende intArray indizes
                for (int p = 0; p < n; p++) {
                    // left and right become the positions holding bestInversion and
                    // bestInversion+1 in absolute value; the sign tests then move each bound by
                    // one so the reversed segment lies between those two values.
                    if (Math.abs(permutation[p]) == bestInversion) left = p;
                    if (Math.abs(permutation[p]) == bestInversion + 1) right = p;
                }

                // bestimme Grenzen der Inversion
                if (left > right) {
                    left ^= right ^= left;
                    right ^= left;// swap left and right for drawing reason
                    if (permutation[left] < 0) left++;
                    if (permutation[right] < 0) right--;
                } else {
                    if (permutation[left] >= 0) left++;
                    if (permutation[right] >= 0) right--;
                }
                
            } else {
                // Fallback: reverse everything between the first and the last break in consecutive
                // order, e.g. [0,1,-3,-2,4] gives left = 2 and right = 3, and the reversal yields
                // [0,1,2,3,4].
                for (left = 1; permutation[left - 1] + 1 == permutation[left]; left++)
                    ;
                for (right = n - 2; permutation[right] + 1 == permutation[right + 1]; right--)
                    ;
                if (left >= right) {
                    // This only reports; the reversal still runs with these bounds.
                    System.out.println("no exit in hurdle");
                }
            }
            
            // color genomes according to the current inversion step
            // example
            // (9 +10 +8 +7 +6 +5 +4 +3 -2 +1 +11 +12 +13 +0) # genome

            // -7 -6 is inverted, therefore the background is now colored
            // (9 +10 +8 | -7 -6 -5 -4 -3 -2 -1 +11 +12 +13 +0)
            // or, if -6 +5 is the actual inversion, the ()-brackets will cover
            // exactly the segment which is inverted (therefore this string
            // pattern is needed)
            // (9 +10 +8 | -7 +6 +5 -4 -3 -2 -1 +11 +12 +13 +0)

            String[] coloredPoints = {
                    permutation[left - 1] < 0 ? genes.get(
                            Math.abs(permutation[left - 1]))
                            .getReverseGeneString() : genes.get(
                            Math.abs(permutation[left - 1])).getGeneString(),
                    permutation[left] < 0 ? genes.get(
                            Math.abs(permutation[left])).getGeneString()
                            : genes.get(Math.abs(permutation[left]))
                                    .getReverseGeneString(),
                    permutation[right] < 0 ? genes.get(
                            Math.abs(permutation[right]))
                            .getReverseGeneString() : genes.get(
                            Math.abs(permutation[right])).getGeneString(), "" };

            // The fourth marker names the gene after the segment; it stays empty when the segment
            // reaches the last interior position.
            if (right < permutation.length - 2) {
                coloredPoints[3] = permutation[right + 1] < 0 ? genes.get(
                        Math.abs(permutation[right + 1])).getGeneString()
                        : genes.get(Math.abs(permutation[right + 1]))
                                .getReverseGeneString();
            }

            // The markers go on the latest recorded genome, the one before this inversion, and are
            // skipped for a whole-interior reversal.
            if (left != 1 || right != permutation.length - 2) stepVector.get(
                    stepVector.size() - 1).setColoredPoints(coloredPoints);

            if(debug){for (String string : coloredPoints)
                System.out.print(" " + string);
            System.out.println();}

            // führe inversion durch
            for (i = left, j = right; i <= j; i++, j--) {
                int temp = permutation[i];
                permutation[i] = -permutation[j];
                permutation[j] = -temp;
            }

            // The fallback has no matrix row to update from, so m, parity and score are rebuilt;
            // otherwise changeBitMatrix updates m and rewrites parity and score in place.
            if (bestInversion == -1) {
                // createBitMatrix
                m = createBitMatrix(permutation);
                parity = new boolean[n];
                for (i = 0; i < n; i++) {
                    for (j = 0; j < n; j++) {
                        parity[i] ^= m[i][j];
                    }
                }

                score = new int[n];
                for (i = 0; i < n; i++) {
                    for (j = 0; j < n; j++) {
                        if (m[i][j]) score[i] += parity[j] ? -1 : 1;
                    }
                }
            } else {

                m = changeBitMatrix(m, parity, score, bestInversion);
            }

            if (left != 1 || right != permutation.length - 2) {
                // Create next step of chromosome
                stepVector.addElement(makeGenomeFromArray(permutation));
            }
            // Calculate next move
            ready = true;
            for (i = 0; i < n; i++)

                ready = ready && (permutation[i] == i);

            stepNumber++;
        }

        // With three recorded genomes the names read step 0 of 2 through step 2 of 2.
        steps = new Genome[stepVector.size()];
        for (int k = 0; k < stepVector.size(); k++) {
            steps[k] = stepVector.get(k);
            steps[k].setName(genome1.getName()+" vs. "+genome2.getName()+" (Inversion) step "+k+" of "+(stepVector.size()-1));
        }

    }
    
    
    private static boolean[][] createBitMatrix(int[] permutation){
        // Value v touches slot indices v-1 and v, in that order when positive and reversed when
        // negative: +3 touches 2 then 3, and -3 touches 3 then 2.
        int n = permutation.length;
        boolean[][] m = new boolean[n][n];
        
        // Finden "erstes" Dreieck
        boolean[] a = new boolean[n];
        a[0] = true; // Null muss immer in der "Komponente" liegen
        // Forward sweep: a slot opens on its first touch and closes on its second, and when it
        // closes its row receives a copy of the slots open at that moment. Position 0 is not read
        // in either sweep.
        for (int i = 1; i < n; i++) {
            int index = Math.abs(permutation[i])
                    - ((permutation[i] > 0) ? 1 : 0);// falls
            // Wert
            // negativ,
            // hängt
            // index
            // drumrum
            if (a[index]) {
                a[index] = false;
                for (int j = 0; j < n; j++)
                    m[index][j] = a[j];
            } else a[index] = true;

            index = Math.abs(permutation[i]) - ((permutation[i] > 0) ? 0 : 1);
            if (a[index]) {
                a[index] = false;
                for (int j = 0; j < n; j++)
                    m[index][j] = a[j];
            } else a[index] = true;
        }
        for (int j = 0; j < n; j++)
            a[j] = false;
        a[n - 1] = true; // n muss immer am rechten Rand bleiben

        // The backward sweep from the right end visits the same slots in mirrored order and XORs
        // the open set into each closing row, combining both directions in m.
        for (int i = n - 1; i > 0; i--) {
            int index = Math.abs(permutation[i])
                    - ((permutation[i] > 0) ? 0 : 1);// falls
            // Wert
            // negativ,
            // hängt
            // index
            // drumrum
            if (a[index]) {
                a[index] = false;
                for (int j = 0; j < n; j++)
                    m[index][j] ^= a[j];// invertiere
            } else a[index] = true;

            index = Math.abs(permutation[i]) - ((permutation[i] > 0) ? 1 : 0);
            if (a[index]) {
                a[index] = false;
                for (int j = 0; j < n; j++)
                    m[index][j] ^= a[j];// invertiere
            } else a[index] = true;
        }
        return m;
    }

    /**
     * O(n^3)
     *
     */
    private static boolean[][] changeBitMatrix(boolean[][] m, boolean[] parity,
            int[] score, int k) {
        // Updates m for the inversion chosen at row k; parity and score are rewritten in place
        // because calculateSteps keeps using the arrays it passed in.
        int n = parity.length;

        // finde und entferne komponente mit schlechten (kumulierten) score
        for (int i = 0; i < n; i++)

            score[i] += m[k][i] ? 1 : 0; // O(n)

        m[k][k] = true; // damit fehler in matrix wieder gerade wird

        // Every other row i that row k marks gets its diagonal set and then row k XORed in; since
        // m[k][i] is true, m[i][i] ends false, and m[i][k] flips because m[k][k] was set true.
        // Both branches change m the same way and differ only in the score adjustment.
        for (int i = 0; i < n; i++) { // O(n Mult)
            if (m[k][i] && k != i) {
                if (parity[i]) {
                    for (int j = 0; j < n; j++)
                        score[j] += m[i][j] ? 1 : 0;
                    m[i][i] = true; // damit fehler in matrix wieder gerade wird

                    for (int j = 0; j < n; j++)
                        m[i][j] ^= m[k][j]; // O(n)

                    for (int j = 0; j < n; j++)
                        // score O(n)
                        score[j] += m[i][j] ? 1 : 0;
                } else {
                    for (int j = 0; j < n; j++)
                        score[j] -= m[i][j] ? 1 : 0;
                    m[i][i] = true; // damit fehler in matrix wieder gerade wird

                    for (int j = 0; j < n; j++)
                        m[i][j] ^= m[k][j]; // O(n)

                    for (int j = 0; j < n; j++)
                        // score O(n)
                        score[j] -= m[i][j] ? 1 : 0;
                }
            }
        }

        // Row k's bits are folded into parity, then the row is cleared.
        for (int i = 0; i < n; i++) { // O(n)
            parity[i] ^= m[k][i];
            m[k][i] = false;
        }

        parity[k] = false;
        score[k] = 0; // fehler subtrahiert, da c neue Komponente bildet
        // parity and score are cleared and recomputed from the updated m below, so their final
        // values depend only on the matrix and not on the running updates above.
        for (int i = 0; i < n; i++) {

            parity[i] = false;
        }

        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                parity[i] ^= m[i][j];
            }
        }

        for (int i = 0; i < n; i++) {
            score[i] = 0;
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                if (m[i][j]) score[i] += parity[j] ? -1 : 1;
            }
        }
        return m;
    }

    @Override
    public String getStepsString() {
        // n, c and t come from calculateDistance(int[]) and read 0 if only calculateSteps has run.
        return "Inversion-Comparison of " + genome1.getName() + " and "
                + genome2.getName() + "\n\n" + super.getStepsString()
                + ((steps != null) ? ("n = " + n + "\nc = " + c + "\nt = " + t + "\n\nDistance (d = n - c + t): " + distance) : "-> not possible with inversion distance.");
    }

    public Vector<Gene> getGenes() {
        return genes;
    }

    protected int[] makeArrayFromGenomes() {
        // Only the first chromosome of each genome is used.
        if (genome1.getChromosomeNumber() == 0
                || genome2.getChromosomeNumber() == 0) return null;
        Chromosome chromosome1 = genome1.getChromosomes()
                .firstElement();
        Chromosome chromosome2 = genome2.getChromosomes()
                .firstElement();
        // Index 0 keeps the array default 0 and the last index holds length-1, framing
        // chromosome1's genes.
        int[] result = new int[chromosome1.getSize() + 2];
        result[result.length - 1] = result.length - 1;
        genes = chromosome2.getGenesClone();
        // The blank gene at index 0 gives the j-th gene of chromosome2 the number j.
        genes.add(0, new Gene(""));
        // Each gene becomes the number of the first same-named gene in chromosome2, times both
        // genes' directions; with chromosome2 a b c, chromosome1 c b a and every direction 1, the
        // result is [0,3,2,1,4]. A name without a match leaves 0.
        for (int i = 0; i < chromosome1.getSize(); i++) {
            String tmp = chromosome1.getGene(i).getName();
            for (int j = 1; j < genes.size(); j++) {
                if (genes.get(j).getName().equals(tmp)) {
                    result[i + 1] = j * genes.get(j).getIntDirection()
                            * chromosome1.getGene(i).getIntDirection();
                    j = genes.size();
                }
            }
        }
        return result;
    }

    protected Genome makeGenomeFromArray(int[] numbers) {
        // Needs genes from makeArrayFromGenomes; without it, returns null.
        if (genes == null) return null;
        String genomeString = ">\n";

        // The end marker is skipped; the leading 0 is written through the blank gene at index 0
        // with no minus sign, since signum(0) is 0.
        for (int i = 0; i < numbers.length - 1; i++) {
            // A minus sign appears when the number's sign times the gene's own direction is -1,
            // which recovers the first genome's direction when directions are 1 or -1.
            genomeString += (Math.signum((double) numbers[i])
                    * genes.get(Math.abs(numbers[i])).getIntDirection() == -1) ? " -"
                    : " ";
            genomeString += genes.get(Math.abs(numbers[i]))
                    .getName();
        }

        genomeString += " |";

        return new Genome(genomeString);
    }
}
