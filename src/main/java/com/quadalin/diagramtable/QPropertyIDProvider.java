/*
 * Contract for a column to report the id of the qualified property it shows.
 */
package com.quadalin.diagramtable;

/**
 * A column that shows a qualified model property and gives that property's id.
 */
public interface QPropertyIDProvider
{
    String getQPropertyID();
}
