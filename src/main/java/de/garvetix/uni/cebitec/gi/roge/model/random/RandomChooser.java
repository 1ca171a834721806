/*
 * Draws random chromosomes and breakpoints from a Genome and applies random genome rearrangements
 * to it. A breakpoint, called a DCJ point, is addressed in one of two ways: as one global index
 * over the concatenated points of a list of chromosomes, or as a (chromosome, point) Pair.
 * chooseChromosomeDcjPointIsOn converts the global form into the Pair, and most choosers depend on
 * it. The choosers draw uniformly with Math.random and redraw in rejection loops until a point
 * meets their constraints; they report an unusable genome with ChooserException or a null or -1
 * result. makeGenomeFunction takes an operation from the Function enum, runs the matching choosers
 * and then changes the genome through its make, cut and insert methods or the private dcj helpers.
 */
package de.garvetix.uni.cebitec.gi.roge.model.random;

import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Chromosome;
import de.garvetix.uni.cebitec.gi.roge.model.genomeModel.Genome;

import java.util.Vector;

/**
 * Every call draws fresh values from Math.random, which cannot be seeded, so results cannot be
 * reproduced.
 */
public class RandomChooser {
    private ChooserException chooserException;
    /**
     * Operations that makeGenomeFunction can apply; each constant has its own case there.
     */
    public enum Function{
    
    DCJ,
    FISSION,
    FUSION,
    INVERSION,
    TRANSLOCATION,
    TRANSPOSITION
    }
    public RandomChooser(){
        
        this.chooserException= new ChooserException();
    }

    public Chromosome chooseRandomChromosome(Genome genome){
        return chooseRandomChromosome(genome, 0);
    }

    public Chromosome chooseRandomChromosome(Genome genome, int minimalLength) {

        // getAllRangedChromosomes supplies the candidates for the given minimal length; the caller
        // gets those candidates as passed through, with no further length check here.
        Vector<Chromosome> rangedChromosomes = genome.getAllRangedChromosomes(minimalLength);
        Chromosome chromosome=null;
        // Returns null when no chromosome qualifies. Math.random() lies in [0,1), so the index is
        // uniform over 0..size-1; for example, size 3 gives 0, 1 or 2.
        if (rangedChromosomes.size() > 0) {
            int chromosomeNumber = (int) (Math.random() * rangedChromosomes.size());
            chromosome = rangedChromosomes.get(chromosomeNumber);
        }

        return chromosome;
    
    }

    /**
     * Same scheme as above, restricted to linear chromosomes; returns null when there are none.
     */
    public Chromosome chooseRandomLinearChromosome(Genome genome) {
        Vector<Chromosome> chromosomes = genome.getAllLinearChromosomes();
        Chromosome choosedChromosome = null;
        if (chromosomes.size() > 0) {
            int chromosomeNumber = (int) (Math.random() * chromosomes.size());
            choosedChromosome =chromosomes.get(chromosomeNumber);
        }
        return choosedChromosome;
    }

    public Vector<Chromosome> chooseTwoLinearRandomChromosomes(Genome genome) {
        Vector<Chromosome> chroms = null;
        Vector<Chromosome> chromosomes = genome.getAllLinearChromosomes();
        // Needs at least two linear chromosomes; otherwise null is returned.
        if (chromosomes.size() > 1) {
            chroms = new Vector<Chromosome>();
            int chromosomeNumber1 =  (int) (Math.random() * chromosomes.size());
            Chromosome chromosome1 =  chromosomes.get(chromosomeNumber1);
            chromosomes.remove(chromosome1);
            // chromosome1 is no longer in the list, so any remaining index is a different chromosome
            int chromosomeNumber2 = (int) (Math.random() * chromosomes.size());
            Chromosome chromosome2 =  chromosomes.get(chromosomeNumber2);
            chroms.add(chromosome1);
            chroms.add(chromosome2);



        } return chroms;
    }

    public Vector<Chromosome> chooseTwoLinearRandomChromosomes(Genome genome, int minLength) {
        Vector<Chromosome> chroms = null;
        Vector<Chromosome> chromosomes = genome.getAllLinearChromosomes();
        // twoChromosomesBiggerMin ensures both rejection loops end. At least two chromosomes reach
        // minLength, so after the first is removed one qualifying chromosome is left for the
        // second loop. Returns null otherwise.
        if (chromosomes.size() > 1 && twoChromosomesBiggerMin(chromosomes, minLength) ) {
            chroms = new Vector<Chromosome>();
            int numberOfChromosomes = chromosomes.size();
            int chromosomeNumber1 = (int) (Math.random() * numberOfChromosomes);
            // Rejection sampling: redraws until the chosen chromosome has at least minLength
            // genes.
            while (chromosomes.get(chromosomeNumber1).numberOfGenes() < minLength){
                 chromosomeNumber1 = (int) (Math.random() * numberOfChromosomes);
            }
            Chromosome chromosome1 = chromosomes.get(chromosomeNumber1);
            chromosomes.remove(chromosome1);
            // The bound is read again from the shortened vector so the index stays in range.
            int chromosomeNumber2 = (int) (Math.random() * chromosomes.size());
            while (chromosomes.get(chromosomeNumber2).numberOfGenes() < minLength) {
                chromosomeNumber2 = (int) (Math.random() * chromosomes.size());
            }
            Chromosome chromosome2 = chromosomes.get(chromosomeNumber2);
            chroms.add(chromosome1);
            chroms.add(chromosome2);


        }
        return chroms;
    }

    /**
     * Returns true once any chromosome has at least minLength genes; the test is >=, so equal
     * length counts. It keeps scanning after a hit and returns false for an empty vector.
     */
    public boolean chromosomeBiggerMin(Vector<Chromosome> chromosomes , int minLength ){
        boolean biggerMin = false;
        for (Chromosome chromosome : chromosomes) {
            if(chromosome.numberOfGenes()>=minLength) biggerMin =true;
        }
        return biggerMin;
    }

    /**
     * Counts chromosomes with at least minLength genes and reports whether there are two or more;
     * for example, gene counts 5, 2 and 4 with minLength 4 give a count of 2 and true.
     */
    public boolean twoChromosomesBiggerMin(Vector<Chromosome> chromosomes , int minLength ) {
        boolean biggerMin;
        int chromosomeBiggerMin = 0;
        for (Chromosome chromosome : chromosomes) {
            if (chromosome.numberOfGenes() >= minLength) {
                chromosomeBiggerMin++;
            }
        }
        if (chromosomeBiggerMin >= 2) 
            biggerMin = true;
        else
            biggerMin = false;
        return biggerMin;
    }

    /**
     * Returns an index in 0..numberOfGenes-1; a chromosome without genes yields 0.
     */
    public int chooseRandomPoint(Chromosome chromosome){
        int numberOfGenes=chromosome.numberOfGenes();
        return (int)(Math.random()*numberOfGenes);

    }

    public int chooseRandomPointWithRange(Chromosome chromosome){
        // -1 serves two purposes: it is the result for chromosomes of two or fewer genes, and it
        // is the sentinel that forces the first draw.
        int point=-1;
        if (chromosome.numberOfGenes()>2){
            int numberOfGenes=chromosome.numberOfGenes();
            // Draws range over 0..numberOfGenes-1, so in effect only 0 is rejected and the result
            // is an inner point 1..numberOfGenes-1; for example, five genes give 1..4.
            while (point==0 || point==numberOfGenes || point==-1){
            point=(int)(Math.random()*numberOfGenes);
            }
        } return point;

    }

    /**
     * Returns two distinct indices in 0..numberOfGenes-1 in draw order, not sorted, or null below
     * two genes. The loop ends because at least two values exist.
     */
    private Vector<Integer>  chooseTwoRandomPoints(Chromosome chromosome){
        Vector<Integer> intVec=null;
        if (chromosome.numberOfGenes()>1){
        intVec=new Vector<Integer> ();
        int numberOfGenes=chromosome.numberOfGenes();
        int firstPoint=(int) (Math.random()*numberOfGenes);
        int secondPoint=firstPoint;
        while(secondPoint==firstPoint){
            secondPoint=(int)(Math.random()*numberOfGenes);
        }
        intVec.add(firstPoint);
        intVec.add(secondPoint);
    }
    return intVec;
    }

    /**
     * Returns two distinct indices from 1..numberOfGenes-1, not sorted, or null below four genes;
     * with four genes the candidates are 1, 2 and 3.
     */
    private Vector<Integer> chooseTwoRandomRangedPoints(Chromosome chromosome){
        Vector<Integer> intVec=null;
        if (chromosome.numberOfGenes()>3){
        intVec=new Vector<Integer> ();
        int numberOfGenes=chromosome.numberOfGenes();
        int firstPoint=0;        
        while (firstPoint==0 || firstPoint==numberOfGenes){
            firstPoint=(int) (Math.random()*numberOfGenes);
        }
        int secondPoint=firstPoint;
        while(secondPoint==0 || secondPoint==numberOfGenes  ||secondPoint==firstPoint){
            secondPoint=(int)(Math.random()*numberOfGenes);
        }
        intVec.add(firstPoint);
        intVec.add(secondPoint);
        }return intVec;
    }
    /*
     * Generiert zwei Translokationspunkte (an zwei Chromosomen) Die Rueckgabe
     * erfolgt in Form eines Vectors der zwei geordnete Paare (Chromosome, Integer)
     * enthaelt.
     *
     */

        
          public  Vector<Pair<Chromosome, Integer>> chooseTranslocationPointsAndChromosome(Genome genome){
          // Candidates come from getAllLinearRangedChromosomes(2), and the two points are placed
          // on different chromosomes. Index 0 holds the first pair and index 1 the second. The
          // result is never null, because the else branch throws.
          Vector<Pair<Chromosome, Integer>> dcjData = null;
          Vector<Chromosome> linearChromosomes = genome.getAllLinearRangedChromosomes(2);
          if(linearChromosomes.size()>= 2){
              int numberOfDcjPoints = 0;
              for (Chromosome chromosome:  linearChromosomes)
                  numberOfDcjPoints += chromosome.numberOfDcjPoints();
              // Math.random()*n - 1 lies in [-1, n-1), and the int cast truncates toward zero, so
              // draws in (-1, 0) become 0. The global index therefore falls in 0..n-2; for
              // example, n = 7 gives 0..5.
              int point1 = (int) (Math.random()* numberOfDcjPoints-1);
              Pair<Chromosome, Integer>  firstpair = chooseChromosomeDcjPointIsOn(linearChromosomes, point1);
              // Rejects the chromosome ends 0 and numberOfGenes so that the break lies inside a
              // chromosome.
              while (firstpair.getPairChromosomePoint() == firstpair.getPairChromosome().numberOfGenes() || firstpair.getPairChromosomePoint() == 0) {
                  point1 = (int) (Math.random() * numberOfDcjPoints-1);
                  firstpair = chooseChromosomeDcjPointIsOn(linearChromosomes, point1);
              }
              // Removing the first chromosome from the candidate vector forces the second point
              // onto a different chromosome. The total is then recounted because the global
              // indices shift.
              linearChromosomes.remove(firstpair.getPairChromosome() );
              numberOfDcjPoints = 0;
              for (Chromosome chromosome : linearChromosomes)
                  numberOfDcjPoints += chromosome.numberOfDcjPoints();
              int point2 = (int) (Math.random() * numberOfDcjPoints-1);
              Pair<Chromosome, Integer> secondpair = chooseChromosomeDcjPointIsOn(linearChromosomes, point2);
              while (secondpair.getPairChromosomePoint() == secondpair.getPairChromosome().numberOfGenes() || secondpair.getPairChromosomePoint() == 0) {
                  point2 = (int) (Math.random() * numberOfDcjPoints-1);
                  secondpair = chooseChromosomeDcjPointIsOn(linearChromosomes, point2);
              }
              dcjData = new Vector<Pair<Chromosome, Integer>>();
              dcjData.add(firstpair);
              dcjData.add(secondpair);
              
          }
          else throw  new ChooserException("Genome contains less then two linear chromosomes with two genes!");

        return dcjData;
    }
/*
 * Zum zufaelligen Auswaehlen eines Fissionspunktes.
 * Es werden lineare Chromosomen mit mindestens zwei Genen sowie alle zirkulaeren Chromosomen beruecksichtigt. Aus dieser Menge
 * wird ein zufaelliges ausgesucht und ein Lokalisationspunkt auf diesem zufaellig ausgewaehlt. Das geordnete Paar 
 * (Chromosom, Lokalisationspunkt)wird zurueckgegeben. 
 */
    public Pair<Chromosome, Integer> chooseFissionPair(Genome genome){

        // Returns (chromosome, point). Throws ChooserException when there are no candidates; it
        // must be unchecked, since no throws clause is declared.
        Pair<Chromosome, Integer> pair=null;
        Vector<Chromosome> chromosomes = genome.getAllLinearRangedChromosomes(2);
        // Circular chromosomes join the candidates without a gene-count limit, and the global
        // index is spread over their points too.
        chromosomes.addAll(genome.getAllCircularChromosomes());
        if (chromosomes.size() > 0){

            int numberOfDcjPoints=0;
            for (Chromosome chromosome:chromosomes){
                 numberOfDcjPoints+=chromosome.numberOfDcjPoints();
            }
            int point = (int) (Math.random()* numberOfDcjPoints);
            pair=chooseChromosomeDcjPointIsOn(chromosomes, point);
            // The chromosome hit by the first draw fixes which rejection rule applies, and that
            // rule is kept for all redraws: the circular rule rejects only point numberOfGenes,
            // while the linear rule also rejects 0.
            if(pair.getPairChromosome().isCircular()){
                 while (pair.getPairChromosomePoint() == pair.getPairChromosome().numberOfGenes()) {
                     point = (int) (Math.random() * numberOfDcjPoints);
                     pair = chooseChromosomeDcjPointIsOn(chromosomes, point);
                 }
            }
            else{
            while (pair.getPairChromosomePoint() == pair.getPairChromosome().numberOfGenes() || pair.getPairChromosomePoint() == 0) {
                point = (int) (Math.random() * numberOfDcjPoints);
                pair = chooseChromosomeDcjPointIsOn(chromosomes, point);
            }}
        } else throw  new ChooserException("Genome contains no chromosome bigger than one gene");

        return pair;
    }
    

    public Vector<Pair<Chromosome, Integer>> chooseFusionPairs(Genome genome){
        Vector<Pair<Chromosome, Integer>> pairs=null;
        
        Vector<Chromosome> chromosomes=genome.getAllLinearChromosomes();
        // Only linear chromosomes are candidates, because points at their ends are used; if there
        // are none, ChooserException is thrown.
        if (chromosomes.size()>0){

            pairs = new Vector<Pair<Chromosome, Integer>>();
            Pair<Chromosome, Integer> pair1 = null;
            Pair<Chromosome, Integer> pair2 = null;

        // A single linear chromosome is paired with itself at both ends, 0 and numberOfGenes.
        if (chromosomes.size() == 1) {
            pair1 = new Pair<Chromosome, Integer>(chromosomes.firstElement(), 0);
            pair2 = new Pair<Chromosome, Integer>(chromosomes.firstElement(), chromosomes.firstElement().numberOfGenes());
        } else {
            
            int point1 = 0;
            int point2 = 0;
            
            // The two draws are independent, so both may pick the same chromosome.
            Chromosome chromosome1 = chooseRandomChromosome(chromosomes);
            Chromosome chromosome2 = chooseRandomChromosome(chromosomes);
            // If both draws hit the same chromosome, its two ends 0 and numberOfGenes are used.
            // For different chromosomes, one random end of each is used, giving four possible end
            // combinations.
            if (chromosome1.equals(chromosome2) ) {
                point2 = chromosome1.numberOfGenes();
            } else {
                point1 = chooseRandomEndOfChromosome(chromosome1);
                point2 = chooseRandomEndOfChromosome(chromosome2);
            }
            pair1 = new Pair<Chromosome, Integer>(chromosome1, point1);
            pair2 = new Pair<Chromosome, Integer>(chromosome2, point2);
        }
        pairs.add(pair1);
        pairs.add(pair2);

        } else throw  new ChooserException("Genome contains no linear chromosome");
        return pairs;
    }
    /**
     * Uniform pick; an empty vector makes Vector.get throw ArrayIndexOutOfBoundsException.
     */
    public Chromosome chooseRandomChromosome(Vector<Chromosome> chromosomes){
        int chromosomeIndex=(int)(Math.random()*chromosomes.size());
        return chromosomes.get(chromosomeIndex);
    }
    public  int chooseRandomEndOfChromosome(Chromosome chromosome){
        int end;
        if (! chromosome.isCircular()) {
            // (int)(Math.random()*2) is 0 or 1, so end is 1 or 2. The switch maps these to the
            // left end 0 or the right end numberOfGenes with equal odds.
            end = (int) (Math.random() * 2) +1;
            switch (end) {
                case 1:
                    end = 0;
                    break;
                case 2:
                    end = chromosome.numberOfGenes();
                    break;
            }
        } else throw  new ChooserException("Chromosome is not linear");
        return end;
    }
    public Vector<Pair<Chromosome, Integer>> chooseRandom2DcjPoints(Genome genome){
        Vector<Pair<Chromosome, Integer>> pairs=null;
        Pair<Chromosome, Integer> pair1=null;
        Pair<Chromosome, Integer> pair2=null;
        int point1=-1;
        int point2=-1;
        // Needs more than one DCJ point in the whole genome. Both points are drawn independently
        // over all chromosomes, so they may share a chromosome or even be the same point.
        int dcjNumber=genome.numberOfDcjPoints();
        if (dcjNumber>1){
            pairs=new Vector<Pair<Chromosome, Integer>> ();
            point1=(int)(Math.random()*dcjNumber);
            pair1=chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point1);
            point2=(int)(Math.random()*dcjNumber);
            pair2=chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point2);
            // The second point is redrawn only while all of these hold: the first chromosome is
            // linear, both draws are on it, the two global indices are equal, and that global
            // index equals 0 or the chromosome's gene count. Every other coincidence is kept and
            // passed on to the dcj helpers.
            while(!pair1.getPairChromosome().isCircular() && pair1.getPairChromosome().equals(pair2.getPairChromosome()) && point1==point2 && (point1==0 || point1 == pair1.getPairChromosome().numberOfGenes())){
                point2=(int)(Math.random()*dcjNumber);
                pair2=chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point2);
            }
            pairs.add(pair1);
            pairs.add(pair2);


    }
    else throw  new ChooserException("Genome has less then two dcj points");

    return pairs;
    }
    public Pair<Chromosome, Integer> chooseRandomDcjPoint(Genome genome){
        int dcjNumber=genome.numberOfDcjPoints();
        // A single uniform global index over every DCJ point of the genome, mapped to its
        // chromosome.
        int point=(int)(Math.random()*dcjNumber);
        return chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point);
    }

      public Pair<Chromosome, Integer> chooseRandomRangedDcjPoint(Genome genome, int range){
         Vector<Chromosome> rangedChromosomes = genome.getAllRangedChromosomes(range);
         
         // Throws ChooserException when getAllRangedChromosomes(range) returns no chromosome.
         if (rangedChromosomes.size() > 0){
       
        int dcjPoints= 0;

            for (Chromosome chromosome:rangedChromosomes)
                 dcjPoints+=chromosome.numberOfDcjPoints();
                 int point1=(int)(Math.random()*dcjPoints);
                 Pair<Chromosome, Integer> pair = chooseChromosomeDcjPointIsOn(rangedChromosomes, point1);
            
            // Redraws while the chosen chromosome has fewer than two genes. A redraw maps the same
            // bound onto genome.getChromosomes() instead of the candidate vector.
            while(pair.getPairChromosome().numberOfGenes() < 2){
                 point1= (int)(Math.random()* dcjPoints);
                 pair = chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point1);
            }

            return pair;
            }
         else throw new ChooserException("No chromosome longer one gene");
       }

      /**
       * Linear chromosomes must exceed range and circular ones reach range - 1. For linear
       * chromosomes the point must lie in [2, numGenes - 2], so they need at least 4 genes.
       */
      public Pair<Chromosome, Integer> chooseInversionPoint(Genome genome, int range){
         // makeGenomeFunction passes 3, so linear candidates come from
         // getAllLinearRangedChromosomes(4) and circular ones from
         // getAllCircularRangedChromosomes(2).
         Vector<Chromosome> rangedChromosomes = genome.getAllLinearRangedChromosomes(range + 1);
         Vector<Chromosome> circChroms = genome.getAllCircularRangedChromosomes(range - 1);
         rangedChromosomes.addAll(circChroms);
         if (rangedChromosomes.size() > 0){

        int dcjPoints= 0;

            for (Chromosome chromosome:rangedChromosomes)
                 dcjPoints+=chromosome.numberOfDcjPoints();
                 // One global index over all candidates. Linear chromosomes come first in the
                 // order, because circChroms were appended after them.
                 int point1=(int)(Math.random()*dcjPoints);
                 Pair<Chromosome, Integer> pair = chooseChromosomeDcjPointIsOn(rangedChromosomes, point1);
                 // A first draw on a linear chromosome is constrained and returned from inside
                 // this block.
                 if(!pair.getPairChromosome().isCircular()){
                    // A redraw may land on a circular candidate, which any point suits.
                    while(!pair.getPairChromosome().isCircular() && (pair.getPairChromosomePoint() <= 1 || pair.getPairChromosomePoint() >= pair.getPairChromosome().numberOfGenes()-1)){
                     point1= (int)(Math.random()* dcjPoints);
                     pair = chooseChromosomeDcjPointIsOn(rangedChromosomes, point1);
                }
                return pair;
                }
                // Reached only when the first draw is circular: redraws while the chromosome has
                // fewer than two genes, mapping the index over genome.getChromosomes().
                while(pair.getPairChromosome().numberOfGenes() < 2){
                     point1= (int)(Math.random()* dcjPoints);
                     pair = chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point1);
                }
            
            return pair;
        }
        else throw new ChooserException("No chromosome longer one gene");
       }

      public Pair<Chromosome, Integer> chooseTranspositionPoint(Genome genome, int range){
         // Linear candidates come from getAllRangedChromosomes(range); all circular chromosomes
         // are appended, whatever their length.
         Vector<Chromosome> rangedChromosomes = genome.getAllRangedChromosomes(range);
         Vector<Chromosome> circChroms = genome.getAllCircularChromosomes();
         rangedChromosomes.addAll(circChroms);
         if (rangedChromosomes.size() > 0){

        int dcjPoints= 0;

            for (Chromosome chromosome:rangedChromosomes)
                 dcjPoints+=chromosome.numberOfDcjPoints();
                 int point1=(int)(Math.random()*dcjPoints);
                 Pair<Chromosome, Integer> pair = chooseChromosomeDcjPointIsOn(rangedChromosomes, point1);
                 // A circular first draw is returned unchanged. A linear one is redrawn while the
                 // point is 0, the point is the chromosome's last point numberOfDcjPoints-1, or
                 // the chromosome has fewer than range genes. These conditions are tested on each
                 // new draw without checking circularity again.
                 if(!pair.getPairChromosome().isCircular()){
                    while(pair.getPairChromosomePoint() == 0 || pair.getPairChromosomePoint() == pair.getPairChromosome().numberOfDcjPoints()-1 || pair.getPairChromosome().numberOfGenes() < range){
                     point1= (int)(Math.random()* dcjPoints);
                     pair = chooseChromosomeDcjPointIsOn(rangedChromosomes, point1);
                }
                return pair;
                }                
            
            return pair;
        }
        else throw new ChooserException("No chromosome longer two gene");
       }
      /**
       * Returns a point that is neither 0 nor the last point of its chromosome. Prints progress to
       * standard output and, on each redraw, the whole genome.
       */
      public Pair<Chromosome, Integer> chooseRandomNoEndDcjPoint(Genome genome) {
        System.out.println("chooseRandomNoEndDcjPoint.start");
        int dcjNumber = genome.numberOfDcjPoints();
        Pair<Chromosome, Integer> chromPair = null;
        // Uses integer division, so the genome must average at least two points per chromosome.
        // For example, 7 points over 3 chromosomes gives 2 and passes, while 5 over 3 gives 1 and
        // throws. A genome without chromosomes throws ArithmeticException here.
        if (dcjNumber / genome.numberOfChromosomes() > 1) {
            int point = (int) (Math.random() * dcjNumber);

            chromPair = chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point);
            // Last local index of the chromosome hit by the first draw.
            int numberDcjPoints = chromPair.getPairChromosome().numberOfDcjPoints() - 1;

            // The bound is the chromosome's last point, refreshed after each redraw:
            // numberOfGenes - 1 for circular chromosomes and numberOfGenes for linear ones.
            while (chromPair.getPairChromosomePoint() == numberDcjPoints || chromPair.getPairChromosomePoint() == 0) {
                
                System.out.println(genome.toString());
                System.out.println("chooseRandomNoEndDcjPoint.while: dcjNumber: " + dcjNumber + ", point: "+ point+ ", numberDCJPoints: " + numberDcjPoints );
                point = (int) (Math.random() * dcjNumber);
                chromPair = chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point);
                if(chromPair.getPairChromosome().isCircular())
                    numberDcjPoints = chromPair.getPairChromosome().numberOfGenes()-1;
                else
                    numberDcjPoints = chromPair.getPairChromosome().numberOfGenes();

            }
            System.out.println("chooseRandomNoEndDcjPoint.whileend");
        } else  {
            throw new ChooserException("Genome contains less then one dcj point");}
            
        System.out.println("chooseRandomNoEndDcjPoint.end");
        return chromPair;
    }
  
      /**
       * Picks where a cut segment is inserted; circular chromosomes accept any point.
       */
      public Pair<Chromosome, Integer> chooseRandomInsertionPoint(Genome genome){
        
        int dcjPoints = genome.numberOfDcjPoints();
        Pair<Chromosome, Integer> chromPair = null;
        // Uses integer division again: at least one point per chromosome on average is required,
        // and a genome without chromosomes throws ArithmeticException.
        if (dcjPoints / genome.numberOfChromosomes() >= 1) {
            int point = (int) (Math.random() * dcjPoints);
            chromPair =chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point);
            while (!chromPair.getPairChromosome().isCircular()) {
                    
                    // A linear draw is redrawn if its chromosome has fewer than two genes or the
                    // point is the first or last one. An acceptable linear point breaks out of the
                    // loop, and a circular draw ends the loop through its condition.
                    if(chromPair.getPairChromosome().numberOfGenes() < 2 ||chromPair.getPairChromosomePoint() == 0 || chromPair.getPairChromosomePoint() == chromPair.getPairChromosome().numberOfDcjPoints()-1 ){
                     
                        point = (int) (Math.random() * dcjPoints);
                        chromPair =chooseChromosomeDcjPointIsOn(genome.getChromosomes(), point);
                    }
                    else
                    break;
            }
        } else throw new ChooserException("Genome contains less then one dcj point");
        return chromPair;
    }  
    /*
     * Waehlt einen zufaelligen Lokalisationspunkt auf dem Chromosom, der
     * nicht mit dem uebergebenen Wert uebereinstimmt.
     */
    public int chooseRandomDcjPointOnChromosome(Chromosome chromosome, int  firstDcjPoint){
        // -1 is the sentinel that forces the first draw; chromosomes with fewer than two genes
        // throw ChooserException.
        int point=-1;
        if( chromosome.numberOfGenes()>1){
        if (chromosome.isCircular()){
        
        while(point==firstDcjPoint || point==-1){
            // Circular: any index 0..numberOfGenes-1 other than firstDcjPoint.
            point=(int)(Math.random()*chromosome.numberOfGenes());
            }
            return point;
        }
        else
        if (! chromosome.isCircular()){
        // Linear with the first point at an end: (int)(Math.random()*n - 1)+1 gives 1..n-1, and n
        // is never drawn. The value 1 collects draws from both (-1,0) and [0,1), so it is about
        // twice as likely; 0 occurs only if Math.random returns exactly 0. For example, n = 4
        // gives 1, 2 or 3.
        if (firstDcjPoint==0 || firstDcjPoint==chromosome.numberOfGenes()){

            while(point==firstDcjPoint || point==-1){
	      point=(int)(Math.random()*chromosome.numberOfGenes()-1)+1;
	     }
            return point;
        }
        else{
        // Linear with the first point inside: (int)(Math.random()*n + 1) gives 1..n, so the right
        // end may be chosen but 0 never.
        while(point==firstDcjPoint || point==-1){
	     point=(int)(Math.random()*chromosome.numberOfGenes()+1);
	     }
             return point;
        }
        
        } return point;
       } else throw new ChooserException("Chromosome contains less then two genes");
    }
    /*
     * Generiert einen zweiten Punkt fuer eine Inversion, der nicht mit dem
     * ersten Punkt uebereinstimmt.
     */
    public int chooseSecondInversionPoint(Chromosome chromosome, int firstDcjPoint ){
        // Uses the same -1 sentinel and two-gene guard as chooseRandomDcjPointOnChromosome.
        int point=-1;
        if( chromosome.numberOfGenes()>1){
        if (chromosome.isCircular()){
        
        while(point==firstDcjPoint || point==-1){
	    // Circular: (int)(Math.random()*n)+1 gives 1..n, and firstDcjPoint is skipped.
	    point=(int)(Math.random()*chromosome.numberOfGenes())+1;
            }
            return point;
        }
        if (! chromosome.isCircular()){
            
           // Linear: draws the same way as the end case above (1..n-1, with 1 weighted double) and
           // also rejects n. The loop ends only once a value in that range differs from
           // firstDcjPoint.
           while(point==firstDcjPoint || point==-1 || point==chromosome.numberOfGenes()){
	     point=(int)(Math.random()*chromosome.numberOfGenes()-1)+1;
	}
        return point;
       }
    } else throw new ChooserException("Chromosome contains less then two genes");
   return point;
    }
    public int chooseSecondTranspPoint(Chromosome chromosome, int firstDcjPoint ){
        // Works on the chromosome's own DCJ point count; needs more than one point, or throws.
        int dcjNumber=chromosome.numberOfDcjPoints();
        int point=-1;
        if (dcjNumber>1){
            point=(int)(Math.random()*dcjNumber);
            if (chromosome.isCircular()){

                while(point==firstDcjPoint){
                    point=(int)(Math.random()*dcjNumber);
                }return point;

            }else{
            // Linear: rejects 0, the last point dcjNumber-1 and firstDcjPoint. The loop therefore
            // needs an inner point other than firstDcjPoint; for example, dcjNumber 4 gives inner
            // points 1 and 2.
            while(point== dcjNumber-1 || point== 0 || point==firstDcjPoint){
		 point=(int)(Math.random()*dcjNumber);

            } return point;
            }
        
        } else throw new ChooserException("Genome contains less then one dcj point");
        
    }

    /*
     * Berechnet die DCJ-N-Lokalisationspunkte.Zunschst wird die Gesamtzahl der Lokalisationspunkte
     * aller uebergebenen Chromosomen berechnet.Diese Zahl darf nicht groesser sein als der DCJ Punkt
     * dcjPoint (dcjPoint ist Element von [0,Gesamtzahl der Lokalisationspunkte - 1]).
     * Anschliessend wird das Chromosom gesucht der den
     * dcjPoint zugeordnet ist. Dieses Chromosom wird zusammen mit dem Lokalisationspunkt als Paar (Chromosom, Integer) zurueckgegeben.
     */
     public Pair<Chromosome, Integer> chooseChromosomeDcjPointIsOn(Vector<Chromosome> chromosomes, int dcjPoint){
        Chromosome dcjChromosome=null;
        // Starts at -1 so that the running sum equals the global index of the last point of the
        // chromosome just added.
        int actualNumberOfDcjPoints=-1;
        int chromosomesDcjPoints;
        int onChromosomeIndex=0;
        for (Chromosome chromosome: chromosomes){
            chromosomesDcjPoints=chromosome.numberOfDcjPoints();
            actualNumberOfDcjPoints+=chromosomesDcjPoints;
            // Before the target chromosome is reached, the running sum is stored here and
            // overwritten later. An index beyond the total leaves dcjChromosome null and returns
            // the final sum, total-1.
            if (actualNumberOfDcjPoints < dcjPoint){
                onChromosomeIndex=actualNumberOfDcjPoints;
            }
            else if (dcjChromosome==null){
             
                // Only the first chromosome whose range reaches dcjPoint is taken; later
                // chromosomes leave the result untouched.
                dcjChromosome=chromosome;
               
            // Local index = count - (lastGlobal - dcjPoint) - 1. With counts 4 and 3 and dcjPoint
            // 5, the first chromosome ends at global 3 and is passed over; the second ends at 6,
            // so the result is 3 - (6 - 5) - 1 = 1 on the second chromosome.
            onChromosomeIndex=chromosome.numberOfDcjPoints()-(actualNumberOfDcjPoints-dcjPoint)-1;
            } 

        }
      return new Pair<Chromosome, Integer>(dcjChromosome,onChromosomeIndex);
    }

    public void makeGenomeFunction(Function function, Genome genome){
        // A ChooserException in any case is caught and ignored, so a genome that does not fit the
        // operation returns without error; other runtime exceptions propagate.
        switch(function){
            case DCJ:
                try{
                Vector<Pair<Chromosome, Integer>> pairs = chooseRandom2DcjPoints(genome);
                Pair<Chromosome, Integer> pair1 = pairs.get(0);
                Pair<Chromosome, Integer> pair2 = pairs.get(1);
                Chromosome chromosome1 = pair1.getPairChromosome();
                Chromosome chromosome2 = pair2.getPairChromosome();
                int chromPoint1 = pair1.getPairChromosomePoint();
                int chromPoint2 = pair2.getPairChromosomePoint();
                // Points on the same chromosome go to a one-chromosome helper chosen by its type.
                // Points on different chromosomes go to a two-chromosome helper; a circular and a
                // linear chromosome are passed circular first, with the points swapped to match.
                if (chromosome1.equals(chromosome2)) {  
                    if (chromosome1.isCircular()) {
                        dcjOneCircularChromosome(genome, chromosome1, chromPoint1, chromPoint2);
                    } else {
                        dcjOneLinearChromosome(genome, chromosome1, chromPoint1, chromPoint2);
                    }
                }
                else {
                    if (chromosome1.isCircular()) {
                        if (chromosome2.isCircular()) {
                            dcjOnTwoCircularChromosomes(genome, chromosome1, chromosome2, chromPoint1, chromPoint2);
                        } else {
                        dcjOnLinearAndCircularChromosome(genome, chromosome1, chromosome2, chromPoint1, chromPoint2);    
                        }
                    } else {
                        if (chromosome2.isCircular()) {
                          if (!chromosome1.isCircular()) {
                                 dcjOnLinearAndCircularChromosome(genome, chromosome2, chromosome1, chromPoint2, chromPoint1);
                          }
                        } else {
                            dcjOnTwoLinearChromosomes(genome, chromosome1, chromosome2, chromPoint1, chromPoint2);
                            }
                    }
                }                
                }
                catch (ChooserException e){}
                break;
            
            case FISSION:
                try{
                Pair<Chromosome, Integer> fissionPair = chooseFissionPair(genome);
                genome.makeFission(fissionPair.getPairChromosome(), fissionPair.getPairChromosomePoint() );
                }
                catch (ChooserException e){}
                break;
            
            case FUSION:
                try{
                Vector<Pair<Chromosome, Integer>> fusionPairs = chooseFusionPairs(genome);
                genome.makeFusion(fusionPairs.get(0).getPairChromosome(),
                                   fusionPairs.get(1).getPairChromosome(),
                                   fusionPairs.get(0).getPairChromosomePoint(),
                                   fusionPairs.get(1).getPairChromosomePoint() );
                }
                catch (ChooserException e){}
                break;
            
            case INVERSION:
                try{               
                // Range 3 sets the length limits in chooseInversionPoint; the second point comes
                // from chooseSecondInversionPoint on the same chromosome.
                Pair<Chromosome, Integer> pair =  chooseInversionPoint(genome, 3);
                if(pair.getPairChromosome() != null){
                    Chromosome chromosome = pair.getPairChromosome();
                    int startPoint = pair.getPairChromosomePoint();
                    int stopPoint = chooseSecondInversionPoint(chromosome, startPoint);
                    genome.makeInversion(chromosome, startPoint, stopPoint);
                }}
                catch (ChooserException e){}
                break;
            
            case TRANSLOCATION:
                try{
                // The two pairs lie on different linear chromosomes, each at an inner point.
                Vector<Pair<Chromosome, Integer>> translocPairs = chooseTranslocationPointsAndChromosome(genome);
                int breakpoint1 = translocPairs.get(0).getPairChromosomePoint();
                int breakpoint2 = translocPairs.get(1).getPairChromosomePoint();
                genome.makeTranslocation(translocPairs.get(0).getPairChromosome(), 
                                         translocPairs.get(1).getPairChromosome(), 
                                         breakpoint1, breakpoint2);
                }
                catch (ChooserException e){}
                break;
            case TRANSPOSITION:
                try{
                Pair<Chromosome, Integer> transpositionPair = chooseTranspositionPoint(genome, 3);
                Chromosome transpositionChromosome = transpositionPair.getPairChromosome();
                int start = transpositionPair.getPairChromosomePoint();
                int stop = chooseSecondTranspPoint(transpositionChromosome, start);
                // The segment is cut before the insertion point is drawn, so
                // chooseRandomInsertionPoint sees the genome without it. If that call throws, the
                // cut has already been made.
                Vector<Integer> transposon = genome.cutTransposableElement(transpositionChromosome, start, stop);
                Pair<Chromosome, Integer> pairInsertion = chooseRandomInsertionPoint(genome);
                Chromosome insertionChromosome = pairInsertion.getPairChromosome();
                int insertionPoint = pairInsertion.getPairChromosomePoint();
                genome.insertTransposableElement(insertionChromosome, transposon, insertionPoint);
                }
                catch (ChooserException e){}
                break;
        }     
    }

     private void dcjOnTwoLinearChromosomes(Genome genome, Chromosome chromosome1, Chromosome chromosome2, int point1, int point2){
             // Classifies each point as the left end 0, the right end numberOfGenes or an inner
             // point. Two ends lead to makeFusion and two inner points to makeTranslocation. One
             // end with one inner point breaks the other chromosome and joins a piece to the end,
             // using one of two variants chosen at random.
             if (point1 == 0) {
                if (point2 == 0) {
                    genome.makeFusion(chromosome1, chromosome2, point1, point2);
                } else {
                    if (point2 == chromosome2.numberOfGenes()) {
                        genome.makeFusion(chromosome1, chromosome2, point1, point2);
                    } else { //trennen chrom2 und an chrom 1 anfuegen
                        // chromosome1 is at its left end; chromosome2 is broken at point2 into the
                        // pieces at index 0 and 1.
                        Vector<Chromosome> chromosomes = chromosome2.breakChromosome(point2);                       
                        int switcher = (int) (Math.random() * 2);
                        switch (switcher) {
                            case 0: 
                                chromosome2.clearChromosome();
                                chromosome2.setGenes(chromosomes.get(0).getGenes());
                                // chromosome1's genes are appended before chromosome1 itself is
                                // cleared and refilled with the second piece.
                                chromosome2.getGenes().addAll(chromosome1.getGenes());
                                chromosome1.clearChromosome();
                                chromosome1.setGenes(chromosomes.get(1).getGenes());
                                break;
                        
                            case 1: 
                                chromosome2.clearChromosome();
                                // Variant 1 applies inverseChromosomepart over all of chromosome1
                                // and then appends the second piece.
                                chromosome1.inverseChromosomepart(0, chromosome1.numberOfGenes());                               
                                chromosome1.getGenes().addAll(chromosomes.get(1).getGenes());
                                chromosome2.setGenes(chromosomes.get(0).getGenes());
                                break;
                    }
                }
            }
        } else {if (point2 == 0) {
                // Here point1 is nonzero and point2 is 0: point1 at the right end gives a fusion,
                // otherwise chromosome1 is broken.
                if (point1 == chromosome1.numberOfGenes()) {
                    genome.makeFusion(chromosome1, chromosome2, point1, point2);
                } else { //trennen chrom1 und an chrom 2 anfuegen
                    Vector<Chromosome> chromosomes2 = chromosome1.breakChromosome(point1);
                    int switcher2 = (int) (Math.random() * 2);
                switch (switcher2) {
                    case 0:
                        chromosome1.clearChromosome();
                        chromosome1.setGenes(chromosomes2.get(0).getGenes());
                        chromosome1.getGenes().addAll(chromosome2.getGenes());
                        chromosome2.clearChromosome();
                        chromosomes2.get(1).inverseChromosomepart(0, chromosomes2.get(1).numberOfGenes());
                        chromosome2.setGenes(chromosomes2.get(1).getGenes());
                        break;
                    case 1:
                        chromosome1.clearChromosome();
                        chromosome1.setGenes(chromosomes2.get(0).getGenes());
                        chromosome2.inverseChromosomepart(0, chromosome2.numberOfGenes());
                        chromosome2.getGenes().addAll(chromosomes2.get(1).getGenes());
                        break;
                    }
                }
            } else {if (point1 == chromosome1.numberOfGenes() && point2 == chromosome2.numberOfGenes()){
                    // Both points are at the right ends.
                    genome.makeFusion(chromosome1, chromosome2, point1, point2);
                } else if (point1 == chromosome1.numberOfGenes() && point2 != chromosome2.numberOfGenes() && point2 != 0){//chromosom 2 teilen an chrom1 anfuegen
                    Vector<Chromosome> chromosomes = chromosome2.breakChromosome(point2);
                    int switcher = (int) (Math.random() * 2);
                    switch (switcher) {
                        case 0:
                            chromosome2.clearChromosome();
                            chromosomes.get(1).inverseChromosomepart(0, chromosomes.get(1).numberOfGenes());
                            chromosome2.setGenes(chromosomes.get(1).getGenes());
                            chromosomes.get(0).inverseChromosomepart(0, chromosomes.get(0).numberOfGenes());
                            chromosome1.getGenes().addAll(chromosomes.get(0).getGenes());
                            break;
                        case 1:
                            chromosome2.clearChromosome();
                            chromosome1.getGenes().addAll(chromosomes.get(1).getGenes());
                            chromosomes.get(0).inverseChromosomepart(0, chromosomes.get(0).numberOfGenes());
                            chromosome2.setGenes(chromosomes.get(0).getGenes());
                            break;
                    }
                } else if (point2 == chromosome2.numberOfGenes() && point1 != chromosome1.numberOfGenes() && point1 != 0) {//chromosom 1 teilen an chrom2 anfuegen
                    Vector<Chromosome> chromosomes = chromosome1.breakChromosome(point1);
                    int switcher = (int) (Math.random() * 2);
                    switch (switcher) {
                        case 0:
                            chromosome1.clearChromosome();
                            chromosome1.setGenes(chromosomes.get(0).getGenes());
                            chromosome2.inverseChromosomepart(0, chromosome2.numberOfGenes());
                            chromosome1.getGenes().addAll(chromosome2.getGenes());
                            chromosome2.clearChromosome();
                            chromosome2.setGenes(chromosomes.get(1).getGenes());
                            break;
                        case 1:
                            chromosome1.clearChromosome();
                            chromosomes.get(1).inverseChromosomepart(0, chromosomes.get(1).numberOfGenes());
                            chromosome1.setGenes(chromosomes.get(1).getGenes());
                            chromosome2.inverseChromosomepart(0, chromosome2.numberOfGenes());
                            chromosome1.getGenes().addAll(chromosome2.getGenes());
                            chromosome2.clearChromosome();
                            chromosome2.setGenes(chromosomes.get(0).getGenes());
                            break;
                    }
                } else {
                    // Remaining case: both points are inner, since every end combination is
                    // handled above.
                    genome.makeTranslocation(chromosome1, chromosome2, point1, point2);
                }  
            }}
    }
    
    private void dcjOnLinearAndCircularChromosome(Genome genome, Chromosome circChrom, Chromosome linChrom, int circPoint, int linPoint){
        
        
        
        // Both branches do the same thing: break the circular chromosome at circPoint, optionally
        // apply inverseChromosomepart over its whole gene list, insert those genes into the linear
        // chromosome at linPoint, and remove the circular chromosome.
        if (linPoint != 0 && linPoint != linChrom.numberOfGenes()) {
            int switcher = (int) (Math.random() * 2);
            switch (switcher) {
                case 0:                    
                    circChrom.breakCircularChromosome(circPoint);
                    genome.insertTransposableElement(linChrom, circChrom.getGenes(), linPoint);
                    genome.removeChromosome(circChrom);                 
                    break;
        
                case 1:
                    circChrom.breakCircularChromosome(circPoint);
                    circChrom.inverseChromosomepart(0, circChrom.numberOfGenes()); 
                    genome.insertTransposableElement(linChrom, circChrom.getGenes(), linPoint);
                    genome.removeChromosome(circChrom);
                    break;
            }           
        }
        else{
            
            
                circChrom.breakCircularChromosome(circPoint);
                int switcher2 = (int) (Math.random() * 2);
                switch(switcher2){
                    case 0:
                        genome.insertTransposableElement(linChrom, circChrom.getGenes(), linPoint);
                        genome.removeChromosome(circChrom);
                        break;
                    case 1:
                        circChrom.inverseChromosomepart(0, circChrom.numberOfGenes());
                        genome.insertTransposableElement(linChrom, circChrom.getGenes(), linPoint);
                        genome.removeChromosome(circChrom);
                        break;
                }
        }   
    
    }
    
    /* Das circChromosom wird zunaechst aufgebrochen und dann in zwei Teile gesplittert
     * Diese  bekommen das Attribut cirular=true
     */
    public  void dcjOneCircularChromosome(Genome genome, Chromosome circChromosome, int point1, int point2){
        int startPoint;
        int stopPoint;
        // Orders the points so that startPoint <= stopPoint.
        if(point1 < point2){
            startPoint = point1;
            stopPoint = point2;}
        else{
            startPoint = point2;
            stopPoint = point1;}
        // Equal points only break the circle at that point.
        if (startPoint == stopPoint) {
            circChromosome.breakCircularChromosome(startPoint);
        } 
        else {
            // Two outcomes with equal odds: invert the segment between the points in place, or
            // split the chromosome into two circular ones.
            int switcher = (int) (Math.random() * 2);
            
            switch (switcher) {
                case 0:
                    circChromosome.inverseChromosomepart(startPoint, stopPoint);
                    break;
                case 1:
                    circChromosome.breakCircularChromosome(startPoint);                    
                    // After the break at startPoint, the split offset is stopPoint - startPoint;
                    // for example, points 5 and 2 break at 2 and split at 3. The original is
                    // replaced by both pieces, each marked circular.
                    Vector<Chromosome> chromosomes=circChromosome.breakChromosome(stopPoint-startPoint);
                    genome.removeChromosome(circChromosome);
                    chromosomes.get(0).setCircular(true);
                    chromosomes.get(1).setCircular(true);
                    genome.addChromosome(chromosomes.get(0));
                    genome.addChromosome(chromosomes.get(1));
                    break;
            }
        }
    }
    private void dcjOneLinearChromosome(Genome genome, Chromosome linChromosome, int point1, int point2) {
        int startPoint;
        int stopPoint;
        if (point1 < point2) {
            startPoint = point1;
            stopPoint = point2;
        } else {
            startPoint = point2;
            stopPoint = point1;
        }
        // Equal points at an end change nothing. An equal inner point splits the chromosome into
        // two, with the first piece inverted at odds of one half.
        if (startPoint == stopPoint) {        
            if (startPoint == 0 || stopPoint == linChromosome.numberOfGenes()) {
                
            }
            else{
                Vector<Chromosome> chromosomes = linChromosome.breakChromosome(startPoint);
                genome.removeChromosome(linChromosome);
                int switcher = (int) (Math.random() * 2);

                if (switcher == 0) {
                    chromosomes.get(0).inverseChromosomepart(0, chromosomes.get(0).numberOfGenes());
                } 
                genome.addChromosome(chromosomes.get(0));
                genome.addChromosome(chromosomes.get(1));
            }
        } 
            else {
                // For different points, unless they are exactly 0 and numberOfGenes, the segment
                // between them is cut out. It is then either inverted and reinserted at
                // startPoint, or turned into a new circular chromosome; the three branches below
                // run identical steps.
                if (startPoint != 0) { 
                    if (stopPoint != linChromosome.numberOfGenes()) { 
                        Vector<Integer> transposon = genome.cutElement(linChromosome, startPoint, stopPoint);
                        int switcher = (int) (Math.random() * 2);
                        Chromosome store = new Chromosome();
                        store.setGenes(transposon);
                        switch (switcher) {
                            case 0:
                                store.inverseChromosomepart(0, store.numberOfGenes());
                                genome.insertTransposableElement(linChromosome, store.getGenes(), startPoint);                                 
                                break;
                            case 1:
                                store.setCircular(true);
                                genome.addChromosome(store);
                                break;
                        }
                    } 
                    else {
                        Vector<Integer> transposon = genome.cutElement(linChromosome, startPoint, stopPoint);
                        int switcher = (int) (Math.random() * 2);
                        Chromosome store = new Chromosome();
                        store.setGenes(transposon);
                        switch (switcher) {
                            case 0:
                                store.inverseChromosomepart(0, store.numberOfGenes());
                                genome.insertTransposableElement(linChromosome, store.getGenes(), startPoint);
                                break;
                            case 1:
                                store.setCircular(true);                   
                                genome.addChromosome(store);                                
                                break;
                        }
                    }
                } else {
                    if (stopPoint != linChromosome.numberOfGenes()) { 
                        Vector<Integer> transposon = genome.cutElement(linChromosome, startPoint, stopPoint);
                        int switcher = (int) (Math.random() * 2);
                        Chromosome store = new Chromosome();
                        store.setGenes(transposon);
                        switch (switcher) {
                            case 0:
                                store.inverseChromosomepart(0, store.numberOfGenes());
                                genome.insertTransposableElement(linChromosome, store.getGenes(), startPoint);
                                break;
                            case 1:
                                store.setCircular(true);
                                genome.addChromosome(store);
                                break;
                        }
                    } else{                         
                        // Points 0 and numberOfGenes span the whole chromosome, so the chromosome
                        // itself is marked circular.
                        linChromosome.setCircular(true);
                    }
                }
            }
    }

   private void dcjOnTwoCircularChromosomes(Genome genome, Chromosome circChromosome1, Chromosome circChromosome2, int point1, int point2) {
        
            Chromosome newChromosome;
            // Breaks both circles and joins them into one chromosome in one of two orders.
            // makeFusion is then called on the new chromosome's own ends, 0 and numberOfGenes, and
            // the joined chromosome replaces both originals.
            circChromosome1.breakCircularChromosome(point1);
            circChromosome2.breakCircularChromosome(point2);
            int switcher = (int) (Math.random() * 2);
            switch (switcher) {
                case 0:
                    newChromosome = circChromosome1.joinTwoChromosomesEnd(circChromosome2, 0, 0);
                    genome.makeFusion(newChromosome, newChromosome, 0, newChromosome.numberOfGenes());
                    genome.addChromosome(newChromosome);
                    genome.removeChromosome(circChromosome2);
                    genome.removeChromosome(circChromosome1);
                    break;
                case 1:
                    newChromosome = circChromosome2.joinTwoChromosomesEnd(circChromosome1, circChromosome2.numberOfGenes(), 0);
                    genome.makeFusion(newChromosome, newChromosome, 0, newChromosome.numberOfGenes());
                    genome.addChromosome(newChromosome);
                    genome.removeChromosome(circChromosome1);
                    genome.removeChromosome(circChromosome2);                
                    break;
            }     
   }
  /**
   * Holds one chromosome and one point on it; the outer class reads both through the private
   * getters, which Java allows inside the enclosing class.
   */
  private class Pair <T,A>
  {
        private Chromosome pairChromosome;
        private int pairChromosomePoint;
    private Pair(Chromosome chromosome, int point){
                    pairChromosome=chromosome;
                    pairChromosomePoint=point;
                }
    private Chromosome getPairChromosome(){return pairChromosome;}

    private int getPairChromosomePoint(){return pairChromosomePoint;}

}
    
}
