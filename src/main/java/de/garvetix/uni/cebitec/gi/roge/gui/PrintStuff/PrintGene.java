package de.garvetix.uni.cebitec.gi.roge.gui.PrintStuff;

import java.awt.FontMetrics;

/**
 * @internal
 * 
 * class PrintGene
 * 
 * This class holds one gene for the print session.
 */
public class PrintGene {
    private String name;
    private boolean direction;

    /**
     * Constructor initializing an empty but "oriented" gene
     */
    public PrintGene() {
        this.name = "";
        this.direction = true;
    }

    /**
     * Constructor initializes the gene with a given gene string
     * @param geneString the string of the gene
     */
    public PrintGene(String geneString) {
        // A single leading "-" marks reverse direction and is not part of the name; "--x" gives
        // the name "-x".
        geneString = geneString.trim();
        if (geneString.startsWith("-")) {
            this.name = geneString.substring(1);
            this.direction = false;
        } else {
            this.name = geneString;
            this.direction = true;
        }
    }

    /**
     * The direction of the gene if changed
     * @return the gene object with changed direction.
     */
    public PrintGene changeDirection() {
        // An empty gene has no orientation, so it is returned unchanged and keeps direction true.
        if (this.name.equals("")) {
            return this;
        } else {
            // Changes this object in place and returns it so calls can be chained after clone().
            this.direction = !this.direction;
            return this;
        }
    }

    /**
     * This function create a true "clone" for a PrintGene: Changing the direction
     * or the name of the new object does not change the value of the cloned gene.
     * if clone method is called from an empty gene it will return the a empty gene.
     * 
     * @return the cloned gene
     */
    @Override
    public PrintGene clone() {
        if (this.name.equals("")) {
            return new PrintGene();
        } else {
            // Copies name and direction as they are, so a forward gene whose name begins with "-"
            // stays forward.
            PrintGene result = new PrintGene();
            result.setName(name);
            result.setDirection(direction);
            return result;
        }
    }

    /**
     * @param other - another PrintGene
     * @return true, if own gene string equals the given one
     */
    public boolean equals(PrintGene other) {
        // Overloads rather than overrides Object.equals, so collections using equals(Object) do
        // not call this; genes with the same name but opposite direction are unequal.
        if (other == null) {
            return false;
        } else {
            return (other.getGeneString().equals(this.getGeneString()));
        }
    }

    /**
     * @return the direction of the gene (true for '+' and false for '-')
     */
    public boolean getDirection() {
        return this.direction;
    }

    /**
     * assembled without the delimeter (|)!
     * @return the geneString for this gene
     */
    public String getGeneString() {
        // Forward genes print without a "+", reverse genes with "-".
        return ((this.direction ? "" : "-") + this.name);
    }

    /**
     * gives back the direction in an int variable. The result is based on the
     * equation: <br>
     * 1 -> direction = true
     * -1 -> direction = false
     * 0 -> name ="" 
     * 
     * @return the direction as int
     */
    public int getIntDirection() {
        if (this.name.equals("")) {
            return 0;
        } else {
            return (this.direction ? 1 : -1);
        }
    }

    /**
     * @return the name of the gene
     */
    public String getName() {
        return this.name;
    }

    
    /**
     * @return the painting width of the gene
     */
    public int getPaintWidth(FontMetrics fontMetrics) {
        // Only the name is measured; the direction sign is not included in the width.
        if (this.name.equals("")) {
            return 0;
        } else {
            return fontMetrics.stringWidth(this.name);
        }
    }

    /**
     * assembled without the delimeter (|) and with reversed directions
     * @return the reverse geneString
     */
    public String getReverseGeneString() {
        if (this.name.equals("")) {
            return "";
        } else {
            // Signs are the opposite of getGeneString; an empty gene stays empty.
            return (this.direction ? "-" : "") + this.name;
        }
    }

    /**
     * sets the direction of the gene
     * @param GeneDirection the direction Set for the gene
     */
    public void setDirection(boolean GeneDirection) {
        this.direction = GeneDirection;
    }

    /**
     * sets the name of the gene
     * @param geneName the name Set for the gene
     */
    public void setName(String geneName) {
        this.name = geneName;
    }
}
