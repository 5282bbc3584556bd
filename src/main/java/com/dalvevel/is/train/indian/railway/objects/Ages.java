package com.dalvevel.is.train.indian.railway.objects;

/**
 * A passenger age category: its API code and display name.
 */
public class Ages {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
