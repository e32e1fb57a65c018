/*
 * Serializable holder for a single text string.
 */
package com.ixritec.getdoll.modular.moments.bean;

import java.io.Serializable;

public class PraiseBean implements Serializable {
    public String text;
}
