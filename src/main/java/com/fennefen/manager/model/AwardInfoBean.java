package com.fennefen.manager.model;

import java.io.Serializable;

/** Award info of a company; callers only test whether it is present. */
public class AwardInfoBean implements Serializable {
}
