// Stand-in for the host modelling tool's API: gives the texts (names, descriptions) of properties.
package com.quadalin.magicdraw.properties;

public interface PropertyResourceProvider
{
    /**
     * @param property the property the text is for, or null
     * @return the text, or null when the provider has none for the key
     */
    String getString(String key, Property property);
}
