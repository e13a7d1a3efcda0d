package com.selvalio.Bean;

/**
 * 病人病历 type of ResponseEntity's bingrenmedical. No member of it is read anywhere, so it carries
 * no fields; Gson skips whatever the JSON holds for it.
 */
public class Bingrenmedical {
}
