/*
 * Holds the optional url attribute of an XML element, read and set through two accessors.
 */
package com.belvivia.yementoday.webservices;

import org.simpleframework.xml.Attribute;

public class Enclosure {

    @Attribute(required = false)
    public String url;

    public String getImageEnclosureUrl() {
        return url;
    }

    public void setImageUrl(String url) {
        this.url = url;
    }
}
