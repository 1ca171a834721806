/*
 * Declares an empty class with no fields or methods.
 */
package de.garvetix.uni.cebitec.gi.rococo.pcTree;

public class Edge
{
}
