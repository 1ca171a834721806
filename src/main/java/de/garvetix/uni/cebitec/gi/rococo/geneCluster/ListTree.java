/*
 * Builds a prefix tree of integer sequences in which each node holds one integer and its children.
 * haveToAdd walks a sorted list down the tree, creates nodes for any part not already present, and
 * reports whether it added any.
 */
package de.garvetix.uni.cebitec.gi.rococo.geneCluster;

import de.garvetix.uni.cebitec.gi.rococo.external.SortedList;

import java.util.Iterator;

public class ListTree implements Comparable{
    private Integer index;
    private SortedList<ListTree> children;

    public ListTree(Integer index) throws StackOverflowError{
        this.index=index;
        this.children=new SortedList<ListTree>();
    }

    public boolean haveToAdd(SortedList<Integer> list) throws StackOverflowError{
        // Consumes the caller's list one head per level, so on every return path the list is left
        // empty.
        Integer head=list.remove(0);
        if(this.children.size()>0){
            for(ListTree child: this.children){
                int compare=child.index.compareTo(head);
                if(compare==0){
                    if(list.size()>0){
                        return child.haveToAdd(list);
                    }
                    // Nodes carry no end mark, so a list that is a prefix of an earlier one also
                    // returns false; after [1,2,3], adding [1,2] gives false while [1,4] gives
                    // true.
                    return false;
                }
                else if(child.index>head){
                    // Stops at the first larger child, which relies on the children being in
                    // ascending index order.
                    break;
                }
            }
        }
        ListTree newChild=new ListTree(head);
        this.children.add(newChild);
        if(list.size()>0){
            return newChild.haveToAdd(list);
        }
        return true;
    }

    public int compareTo(Object o){
        return this.index-((ListTree)o).index;
    }
}
