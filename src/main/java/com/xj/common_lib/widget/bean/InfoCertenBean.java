package com.xj.common_lib.widget.bean;

import java.io.Serializable;

public class InfoCertenBean implements Serializable {
}
