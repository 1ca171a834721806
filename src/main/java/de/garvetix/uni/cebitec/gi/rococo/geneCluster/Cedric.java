/*
 * Command-line driver that parses an interval file into common intervals. It builds a
 * common-interval model with every interval chosen, then prints the intervals and their
 * conflicting sets. Each '#' header closes the previous interval and opens a new sorted list.
 * Numeric lines before the first header are ignored because no list exists yet.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonInterval;
import de.garvetix.uni.cebitec.gi.rococo.geneCluster.commonInterval.CommonIntervalModel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JOptionPane;

public class Cedric {

	public static void main(String[] args) throws FileNotFoundException, IOException {
		File file = new File("/homes/jdoe/Common Intervals/data/input1_cleaned.txt");
		// A missing file only prints a notice here. The FileReader below then throws
		// FileNotFoundException, which the first catch reports in a dialog.
		if (!file.exists())
			System.out.println("File " + file.getAbsolutePath() + " does not exist. Choose other");
        try (BufferedReader inReader = new BufferedReader(new FileReader(file))) {
          String line;
          Vector<GeneCluster> allIntervals = new Vector<GeneCluster>();
          SortedList<Integer> list = null;
          Integer max = 0;
          int x = 0;
          /* read line wise; a line starting with '#' begins a new interval and the line after it is skipped */
          while((line = inReader.readLine()) != null){
              line = line.trim();
              if (line.startsWith("#")) {
            	  x++;
            	  if (list != null) {
            		  CommonInterval ci = new CommonInterval(list);
            		  allIntervals.add(ci);
            	  }
                  list = new SortedList<Integer>();
                  line = inReader.readLine();  
              } else {
            	  if (list != null && !line.isEmpty()) {
	                  // Integer.decode also accepts a sign and hex or octal prefixes. A line that
	                  // is not a number throws NumberFormatException out of main, since neither
	                  // catch handles it.
	                  Integer i = Integer.decode(line);
	                  list.add(i);
	                  if (i > max) max = i;
            	  }
              }
          }
          // The last interval has no header after it, so it is flushed here.
          if (list != null) {
        	  CommonInterval ci = new CommonInterval(list);
        	  allIntervals.add(ci);
          }
          // The model's length is one past the largest gene read; genes up to 7 give length 8.
          CommonIntervalModel cis = new CommonIntervalModel(max+1, allIntervals);
          for (Integer i = 0; i <= allIntervals.size()-1; i++)
        	  cis.getIndexSet().add(i);
          // Prints the header count, then the interval count, which equals it whenever at least
          // one header was read, then the intervals.
          System.out.println(x + "/" + allIntervals.size() + "/" + allIntervals.toString());
          SetOfGeneClusterSets conf = cis.getConflictingSets();
          System.out.println(conf.toString(allIntervals));
        } catch (FileNotFoundException exc) {
        	JOptionPane.showMessageDialog(null, "File " + file.getAbsolutePath() + " could not be found, "
					+ "please choose another file", "NOTICE",
	                JOptionPane.ERROR_MESSAGE);
        } catch (IOException except) {
        	except.printStackTrace();
        }
	
	}

}
