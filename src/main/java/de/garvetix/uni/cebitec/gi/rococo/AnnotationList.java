package de.garvetix.uni.cebitec.gi.rococo;

import de.garvetix.uni.cebitec.gi.rococo.geneCluster.Pair;

import java.util.Vector;

public class AnnotationList {
 
	private class Annotation{

		private Vector<Pair<String, Vector<String>>> functions = new Vector<Pair<String,Vector<String>>>();
				
		@Override
		public String toString(){
			String result = "";
			for ( Pair<String, Vector<String> > pair : functions){
				result += pair.getFirst()+" (";
				for (String name : pair.getSecond() ){
					result += name+",";
				}
				// Drops the trailing comma after the last name and closes the entry; each entry
				// ends with a newline and tab.
				result = result.substring(0, result.length()-1)+")\n\t";
			}
			// Strips the final newline and tab. An empty name list would cut the opening
			// parenthesis instead.
			return result.substring(0, result.length()-2);
		}
		
		
		public Annotation(String function, String name){
			Vector<String> namesVector = new Vector<String>();
			namesVector.add(name);
			functions.add(new Pair(function, namesVector));
		}
		
		// merges the name into an existing function whose text contains or is contained in the given one,
		// keeping the longer function text; otherwise adds a new entry
		protected void addFunction(String function, String name){
				
			for (Pair<String, Vector<String>> pair : functions){
			
				// Case-insensitive match on equality or containment either way, so the first
				// overlapping function absorbs the name.
				if ( pair.getFirst().toLowerCase().equals(function.toLowerCase()) || pair.getFirst().toLowerCase().contains(function.toLowerCase()) || function.toLowerCase().contains(pair.getFirst().toLowerCase()) ){
					pair.getSecond().add(name);
					// Keeps the longer text when the new function contains the stored one.
					if ( function.toLowerCase().contains(pair.getFirst().toLowerCase()) ) pair.setFirst(function);
					return;
				}
				
			}
			Vector<String> namesVector = new Vector<String>();
			namesVector.add(name);
			functions.add(new Pair(function, namesVector));
			
		}
		
	}

	private Vector <Annotation> list = new Vector<Annotation>();
	
	public String getAnno(int i){
		// An index past the end or a slot never filled yields the text of an empty annotation.
		if (list.size()>i && list.get(i)!=null)return list.get(i).toString();
		else return new Annotation("", "").toString();
	}

	public void removeElementAt(int index) {
		list.removeElementAt(index);
	}

	public void addFunction(int geneIndex, String function, String geneID, String geneName) {
		// Grows the list with null slots so any gene index can be set directly.
		if (list.size()<geneIndex+1) list.setSize(geneIndex+1);
		Annotation anno = list.get(geneIndex);
		// Slots created by setSize hold null until the first function for that gene arrives.
		if (anno==null){
			list.set(geneIndex, new Annotation(geneName+"\t"+function, geneID));
		}else{
			anno.addFunction(geneName+"\t"+function,geneID);
		}
	}

	public boolean isEmpty() {
		return list.isEmpty();
	}

}
