/*
 * Rewrites a cluster listing with gene names from a tab-separated mapping file, loaded first and
 * keyed by its first column. Each listing line starting with [ or ( is split on brackets,
 * parentheses, commas, semicolons and tabs, and tokens found in the mapping are replaced by their
 * names; all other lines are copied unchanged.
 */
package de.garvetix.uni.cebitec.gi.rococo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.HashMap;

/**
 * @brief Replace gene identifiers in cluster lines with the names given in a mapping file
 *
 */
public class Translator {

	
	/**
	 * main function of method
	 * @param args command line parameters
	 */
	public static void main(String[] args) {

		HashMap<String, String> names = new HashMap<String, String>();

		String splitsymbol = "\t";
		String alternativeSplitSymbs = "[,;\\[\\]\\(\\)]";
		
		File orig = new File(args[0]);
		if (!orig.exists() || !orig.canRead()) {
			System.out.println("Can not open file " + orig.getAbsolutePath() + "!");
			System.exit(1);
		}
		
		File mappingFile = new File(args[1]);
		if (!mappingFile.exists() || !mappingFile.canRead()) {
			System.out.println("Can not open file " + mappingFile.getAbsolutePath() + "!");
			System.exit(1);
		}
		
		PrintStream output = System.out;
		if(args.length >= 3){
			File outFile = new File(args[2]);
			try{
				output = new PrintStream(outFile);
			}catch(FileNotFoundException e){
				System.out.println("Can not write file " + outFile.getAbsolutePath() + "!");
				System.exit(1);
			}
		}
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(mappingFile)); 
			String readString;
			while((readString = in.readLine()) != null) {
				if (readString.length()>0 && readString.charAt(0) != '#') {
					String[] stringArray = readString.split(splitsymbol);
					// Each non-comment line needs at least three tab-separated fields, e.g.
					// "k\tn\tx" maps k to "n(x)"; fewer fields raise an exception handled by the
					// catch below.
					names.put(stringArray[0], stringArray[1] + "(" + stringArray[2] + ")");
				}
			}
			in.close();
			
			in = new BufferedReader(new FileReader(orig)); 
			while((readString = in.readLine()) != null) {
				if (readString.length()>0 && (readString.charAt(0) == '[' || readString.charAt(0) == '(')) {	
					String tmp = readString.replaceAll(alternativeSplitSymbs, splitsymbol);
					String[] stringArray = tmp.split(splitsymbol);
					
					String result = "";
					for (int i=0; i<stringArray.length; i++) {
						String key = stringArray[i];
						if (names.containsKey(key)) {
							// Known tokens are followed by a comma and a newline; unknown tokens,
							// including empty strings left by adjacent separators, are appended
							// with no separator.
							result += names.get(key) + ",\n";
						} else {
							result += key;
						}
					}
					output.println("cluster: " + readString+ ":\n" + result +"\n");
				} else {
					output.println(readString);
				}
			}
			in.close();
		}catch (Exception e) {
			e.printStackTrace();     
			System.exit(1);
		}
	}
	
}
