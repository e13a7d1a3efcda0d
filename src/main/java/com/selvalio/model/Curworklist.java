package com.selvalio.model;

import java.io.Serializable;

/**
 * 现在的工作经历 element type of the curworklist lists. No member of it is read anywhere, so it
 * carries no fields; Gson skips whatever the JSON holds for it.
 */
public class Curworklist implements Serializable {
}
