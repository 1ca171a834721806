/*
 * Keeps a name-keyed table of Genome objects parsed from FASTA-style text taken from files or
 * strings, and tells registered listeners after each change. Input is cut into records at lines
 * starting with ">". Lines starting with "//" and blank lines are dropped. Each record goes
 * through addGenome(String) to addGenome(Genome), which numbers clashing names. Events carry an
 * empty property name with null old and new values, so listeners learn only that something
 * changed.
 */
package de.garvetix.uni.cebitec.gi.ceged.model;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class GenomeSet {

	private Hashtable<String, Genome> genomes;
	private PropertyChangeSupport propertyChangeSupport;

	public GenomeSet() {
		genomes = new Hashtable<String, Genome>();
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public void addGenome(File file) {

		this.addFile(file);

	}

	public String addGenome(String genomeString) {
		String name = "";
		// The ">" delimiter is dropped by the tokenizer, so it is put back in front of each piece.
		// Returns the final, possibly renumbered name of the last genome added, or "" when no
		// piece exists.
		StringTokenizer t = new StringTokenizer(genomeString, ">");
		while (t.hasMoreTokens()) {
			Genome genome = new Genome(">" + t.nextToken());
			this.addGenome(genome);
			name = genome.getName();
		}
		return name;
	}

	public void addGenome(Genome newGenome) {
		String genomeName = newGenome.getName();
		// Example with name "A": into an empty set it is stored as "A". A second "A" takes the
		// last branch, so the old one becomes "A [1]" and the new one "A [2]". A third "A" finds
		// no "A" but does find "A [1]", so the loop stops at i=3 and stores "A [3]".
		if (!genomes.containsKey(genomeName)
				&& !genomes.containsKey(genomeName + " [1]")) {
			genomes.put(genomeName, newGenome);
		} else if (!genomes.containsKey(genomeName)) {
			int i = 1;
			while (genomes.containsKey(genomeName + " [" + i + "]")) {
				i++;
			}
			// The genome object is renamed in place, so its name always matches its key.
			newGenome.setName(genomeName + " [" + i + "]");
			genomes.put(genomeName + " [" + i + "]", newGenome);
		}

		else {
			Genome oldGenome = genomes.remove(genomeName);
			oldGenome.setName(genomeName + " [1]");
			newGenome.setName(genomeName + " [2]");
			genomes.put(genomeName + " [1]", oldGenome);
			genomes.put(genomeName + " [2]", newGenome);
		}
		PropertyChangeEvent evt = new PropertyChangeEvent(this, "", null, null);
		propertyChangeSupport.firePropertyChange(evt);
	}

	/**
	 * Returns the live table, so changes made through it fire no event.
	 */
	public Hashtable<String, Genome> getGenomes() {
		return genomes;
	}

	public String[] getGenomeNames() {
		// Keys are copied into a String array and then sorted case-insensitively by pairwise
		// swaps, O(n²) comparisons.
		Object[] keys = genomes.keySet().toArray();
		String[] temp = new String[keys.length];
		for (int i = 0; i < temp.length; i++) {
			temp[i] = (String) keys[i];
		}

		// implements selection sort
		String t = "";
		for (int i = 0; i < temp.length - 1; i++) {
			for (int j = i + 1; j < temp.length; j++) {
				if (temp[i].compareToIgnoreCase(temp[j]) > 0) {
					t = temp[i];
					temp[i] = temp[j];
					temp[j] = t;
				}
			}
		}
		return temp;
	}

	/**
	 * Swaps in the table without firing an event.
	 */
	public void setGenomes(Hashtable<String, Genome> genomes) {
		this.genomes = genomes;
	}

	public void addFile(String filename) {
		File file = new File(filename);
		this.addFile(file);
	}

	public void addFile(File file) {
		// A missing file is only reported here; the FileReader then throws, and the catch block
		// prints that exception.
		if (!file.exists()) {
			System.err.println("File " + file.getAbsolutePath()
					+ " does not exist.");
		}

		try (BufferedReader in = new BufferedReader(new FileReader(file))) {
			String genomeString = "";
			String line;

			// Reads lines until one starts with ">". Text before the first header is ignored.
			while (genomeString != null && !genomeString.startsWith(">"))
				genomeString = in.readLine();
			// no header line in the file
			if (genomeString == null)
				return;

			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() > 0 && line.substring(0, 1).equals(">")) {
					this.addGenome(genomeString);
					// Later headers keep a trailing "\n" and data lines are prefixed with "\n", so
					// ">b" then "AC" builds ">b\n\nAC".
					genomeString = line + "\n";
				} else if (line.startsWith("//")) {
					// comment will not be stored in the genome string
					;
				} else if (line.length() == 0) {
					// empty line will not be stored in the genome string
					;
				} else {
					genomeString += "\n" + line;
				}
			}
			// Once the loop ends, the record still being built has not been added, so it is added
			// here.
			if (genomeString.length() > 0)
				this.addGenome(genomeString);
		}

		catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void addGenomeString(String inputString) {
		String genomeString = "";
		String line;

		// Empty lines never reach the loop, because the tokenizer skips adjacent "\n" delimiters.
		StringTokenizer tokenizer = new StringTokenizer(inputString, "\n");

		// If no token starts with ">", genomeString ends as the last token and is still passed to
		// addGenome below.
		while (!genomeString.startsWith(">") && tokenizer.hasMoreTokens())
			genomeString = tokenizer.nextToken();

		while (tokenizer.hasMoreTokens()) {
			line = tokenizer.nextToken();
			line = line.trim();
			if (line.length() > 0 && line.substring(0, 1).equals(">")) {
				this.addGenome(genomeString);
				genomeString = line + "\n";
			} else if (line.startsWith("//")) {
				// comment will not be stored in the genome string
				;
			} else if (line.length() == 0) {
				// empty line will not be stored in the genome string
				;
			} else {
				genomeString += "\n" + line;
			}
		}
		if (genomeString.length() > 0)
			this.addGenome(genomeString);
	}

	public GenomeSet(String filename) {
		this();
		this.addFile(filename);
	}

	public GenomeSet(File file) {
		this();
		this.addFile(file);
	}

	public GenomeSet(File[] file) {
		this();
		for (int i = 0; i < file.length; i++)
			this.addFile(file[i]);
	}

	public GenomeSet(String[] filename) {
		this();
		for (int i = 0; i < filename.length; i++)
			this.addFile(filename[i]);
	}

	public String getGenomeSetString() {
		String result = "";
		// Records come out in Hashtable iteration order, not in the sorted order of
		// getGenomeNames.
		for (String genomeName : genomes.keySet()) {
			result += genomes.get(genomeName).getGenomeString() + "\n";
		}
		return result;
	}

	public void printGenomeSet() {
		System.out.println(getGenomeSetString());
	}

	public Genome getGenome(String genomeName) {
		if (genomes.containsKey(genomeName))
			return genomes.get(genomeName);
		else if (genomes.containsKey(genomeName + " [1]"))
			return genomes.get(genomeName + " [1]");
		return null;
	}
	
	public void clear(){
		// A fresh table is made, so a table previously returned by getGenomes keeps its entries.
		genomes = new Hashtable<String, Genome>();
		
		PropertyChangeEvent evt = new PropertyChangeEvent(this, "", null, null);
		propertyChangeSupport.firePropertyChange(evt);
	}
	
	public void removeGenome(String name) {
		// Null is checked first because Hashtable.containsKey throws on a null key. An event fires
		// only when something was actually removed.
		if (name != null && genomes.containsKey(name)) {
			genomes.remove(name);

			PropertyChangeEvent evt = new PropertyChangeEvent(this, "", null,
					null);
			propertyChangeSupport.firePropertyChange(evt);
		}
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}
}
