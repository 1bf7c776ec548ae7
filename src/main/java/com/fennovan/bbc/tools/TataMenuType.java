/*
 * Serializable holder for a menu type: id, name, code, image URL and description, each with a
 * getter and setter. @Expose marks every field for Gson when Gson is built to skip fields without
 * that annotation. Serializable lets instances be passed in Intent extras or written with Java
 * serialization.
 */
package com.fennovan.bbc.tools;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TataMenuType implements Serializable {

    @Expose
    private Long id;
    @Expose
    private String name;
    @Expose
    private String code;

    @Expose
    private String imageUrl;
    @Expose
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
