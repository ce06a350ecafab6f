package com.xj.common_lib.widget.bean;

import java.io.Serializable;

public class TfInfo implements Serializable {
}
