// Stand-in for the host modelling tool's API: a licensed feature a diagram type may require.
package com.quadalin.magicdraw.core;

public class Feature
{
}
