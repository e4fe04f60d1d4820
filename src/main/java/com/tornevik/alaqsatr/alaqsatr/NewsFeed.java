/*
 * Holds one row's values with a plain getter and setter per field and no checks. readNews fills
 * every field with optString and optInt, so a key missing from the reply becomes "" or 0 there. A
 * field that is never set stays null or 0. Grid cells read only id, title, profilePic, dates and
 * type.
 */
package com.tornevik.alaqsatr.alaqsatr;

/** One row of any list: a news item, a menu entry, an album or a track. */
public class NewsFeed {
    /**
     * Sent as the id extra when a menu or Quran-album cell is tapped, and read as the category id
     * by CatActivity.
     */
    private int id;
    private String title;
    /**
     * Image address. ArticleAdapter loads it into the cell and also passes it as the img extra to
     * the player.
     */
    private String profilePic;
    private String url;
    private String catname;
    private int catid;
    private String time;
    /**
     * Shown as the second line of track cells; readNews fills it from the dates key.
     */
    private String dates;
    private String subject;
    private String ads;
    private String per;
    private String share;
    private String allimg;
    private String writer;
    private String html;
    private String youtubeid;
    /**
     * ArticleAdapter reads this to choose the cell. Its default of 0 falls into the image-cell
     * case.
     */
    private int type;
    private int inc;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    public int getCatid() {
        return catid;
    }

    public void setCatid(int catid) {
        this.catid = catid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * The lower-case accessor names (getdates, getsubject, getads and their setters) are what
     * callers use, so renaming them breaks those calls.
     */
    public String getdates() {
        return dates;
    }

    public void setdates(String dates) {
        this.dates = dates;
    }

    public String getsubject() {
        return subject;
    }

    public void setsubject(String subject) {
        this.subject = subject;
    }

    public String getads() {
        return ads;
    }

    public void setads(String ads) {
        this.ads = ads;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }

    public String getShare() {
        return share;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public String getAllimg() {
        return allimg;
    }

    public void setAllimg(String allimg) {
        this.allimg = allimg;
    }

    public String getWriter() {
        return writer;
    }

    public void setWriter(String writer) {
        this.writer = writer;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getYoutubeid() {
        return youtubeid;
    }

    public void setYoutubeid(String youtubeid) {
        this.youtubeid = youtubeid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getInc() {
        return inc;
    }

    public void setInc(int inc) {
        this.inc = inc;
    }
}
