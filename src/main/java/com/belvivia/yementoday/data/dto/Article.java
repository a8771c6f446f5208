/*
 * One RSS item as a bean: title, link, description and pubDate come from the item's child
 * elements, and the image lives inside an Enclosure object instead of a field of its own. source
 * and passedTime carry no Simple XML annotation, so they are filled by code after reading; the
 * parser sets passedTime when an item ends. Every accessor is a plain field read or write except
 * the image pair, which go through the enclosure.
 */
package com.belvivia.yementoday.data.dto;

import com.belvivia.yementoday.webservices.Enclosure;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One RSS item. Simple XML maps it from the feed, Gson stores it in the preferences. Its image is
 * kept in the item's enclosure.
 */
@Root(name = "item", strict = false)
public class Article {

    @Element(name = "title", required = false)
    private String title;

    @Element(name = "link", required = false)
    private String link;

    @Element(name = "description", required = false)
    private String description;

    @Element(name = "pubDate", required = false)
    private String pubDate;

    /**
     * The only home of the image: getImage and setImage both reach it through this object.
     */
    @Element(name = "enclosure", required = false)
    private Enclosure enclosure;

    private String source;

    private Long passedTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPubDate() {
        return pubDate;
    }

    public void setPubDate(String pubDate) {
        this.pubDate = pubDate;
    }

    /**
     * With no enclosure, as for an item built in code whose setImage was never called, this gives
     * null.
     */
    public String getImage() {
        return enclosure == null ? null : enclosure.getImageEnclosureUrl();
    }

    /**
     * Each call swaps in a fresh Enclosure, so anything else the old one held is dropped.
     */
    public void setImage(String image) {
        enclosure = new Enclosure();
        enclosure.setImageUrl(image);
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getPassedTime() {
        return passedTime;
    }

    public void setPassedTime(Long passedTime) {
        this.passedTime = passedTime;
    }
}
