/*
 * Generic contract for a public clone method that returns T instead of Object.
 */
package de.garvetix.uni.cebitec.gi.roge.model.treeModel;

public interface DeepCopiable<T> {

    T clone();
}
