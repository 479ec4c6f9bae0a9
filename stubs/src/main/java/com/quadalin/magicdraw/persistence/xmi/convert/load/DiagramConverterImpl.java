// Stand-in for the host modelling tool's API: the base of diagram converters; subclasses convert each diagram.
package com.quadalin.magicdraw.persistence.xmi.convert.load;

public abstract class DiagramConverterImpl implements DiagramConverter
{
}
