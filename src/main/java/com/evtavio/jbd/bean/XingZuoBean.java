/*
 * Plain data holder with twenty String properties, each a private field exposed through a getter
 * and setter pair that store and return the value unchanged, with no checks on null or content.
 */
package com.evtavio.jbd.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so Java derives the version from the
 * class shape; adding, removing or retyping a field makes bytes written by an earlier shape fail
 * to deserialize with InvalidClassException.
 */
public class XingZuoBean implements Serializable {
    /**
     * Every field starts as null until its setter runs, so callers reading a getter on a freshly
     * built bean must handle null.
     */
    private String name;
    private String range;
    private String zxtd;
    private String sssx;
    private String zggw;
    private String yysx;
    private String zdtz;
    private String zgxx;
    private String xyys;
    private String jssw;
    private String xyhm;
    private String kyjs;
    private String bx;
    private String yd;
    private String qd;
    private String jbtz;
    private String jttz;
    private String xsfg;
    private String gxmd;
    private String zj;

    /**
     * Getters hand back the stored reference; since String is immutable, callers cannot change the
     * bean through it.
     */
    public String getName() {
        return name;
    }

    /**
     * Setters accept any String including null or empty, and the matching getter returns exactly
     * what was last set, so any trimming or validation has to happen before calling them.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getZxtd() {
        return zxtd;
    }

    public void setZxtd(String zxtd) {
        this.zxtd = zxtd;
    }

    public String getSssx() {
        return sssx;
    }

    public void setSssx(String sssx) {
        this.sssx = sssx;
    }

    public String getZggw() {
        return zggw;
    }

    public void setZggw(String zggw) {
        this.zggw = zggw;
    }

    public String getYysx() {
        return yysx;
    }

    public void setYysx(String yysx) {
        this.yysx = yysx;
    }

    public String getZdtz() {
        return zdtz;
    }

    public void setZdtz(String zdtz) {
        this.zdtz = zdtz;
    }

    public String getZgxx() {
        return zgxx;
    }

    public void setZgxx(String zgxx) {
        this.zgxx = zgxx;
    }

    public String getXyys() {
        return xyys;
    }

    public void setXyys(String xyys) {
        this.xyys = xyys;
    }

    public String getJssw() {
        return jssw;
    }

    public void setJssw(String jssw) {
        this.jssw = jssw;
    }

    public String getXyhm() {
        return xyhm;
    }

    public void setXyhm(String xyhm) {
        this.xyhm = xyhm;
    }

    public String getKyjs() {
        return kyjs;
    }

    public void setKyjs(String kyjs) {
        this.kyjs = kyjs;
    }

    public String getBx() {
        return bx;
    }

    public void setBx(String bx) {
        this.bx = bx;
    }

    public String getYd() {
        return yd;
    }

    public void setYd(String yd) {
        this.yd = yd;
    }

    public String getQd() {
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }

    public String getJbtz() {
        return jbtz;
    }

    public void setJbtz(String jbtz) {
        this.jbtz = jbtz;
    }

    public String getJttz() {
        return jttz;
    }

    public void setJttz(String jttz) {
        this.jttz = jttz;
    }

    public String getXsfg() {
        return xsfg;
    }

    public void setXsfg(String xsfg) {
        this.xsfg = xsfg;
    }

    public String getGxmd() {
        return gxmd;
    }

    public void setGxmd(String gxmd) {
        this.gxmd = gxmd;
    }

    public String getZj() {
        return zj;
    }

    public void setZj(String zj) {
        this.zj = zj;
    }
}
