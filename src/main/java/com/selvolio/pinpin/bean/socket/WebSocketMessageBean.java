/*
 * Holds one socket message as a flat set of string fields with getters and setters, and gives a
 * short text form for logging.
 */
package com.selvolio.pinpin.bean.socket;

public class WebSocketMessageBean {
    public String type;
    public String lang;
    public String token;
    /**
     * Coordinates are held as strings, so their number format is set by whoever fills them.
     */
    public String longitude;
    public String latitude;
    /**
     * The field is capitalized, but its accessors are getCountry and setCountry.
     */
    public String Country;
    public String scene;
    public String order_sn;
    public String is_receive;
    public String order_type;

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getCountry() {
        return Country;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public String getIs_receive() {
        return is_receive;
    }

    public void setIs_receive(String is_receive) {
        this.is_receive = is_receive;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    /**
     * Only type, lang and token appear; type is printed without quotes, and the other seven fields
     * are left out.
     */
    @Override
    public String toString() {
        return "WebSocketMessageBean{" +
                "type=" + type +
                ", lang='" + lang + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
