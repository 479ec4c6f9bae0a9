// Stand-in for the host modelling tool's API: a property resource provider registered under an id.
package com.quadalin.magicdraw.properties;

public interface IdentifiablePropertyResourceProvider extends PropertyResourceProvider
{
}
