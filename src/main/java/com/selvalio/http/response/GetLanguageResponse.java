/*
 * Carries the language and dialect dictionary as one list of name and type entries. Languages and
 * dialects are not split into separate lists, so telling them apart means checking each entry's
 * type string.
 */
package com.selvalio.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * 语言/方言字典返回的数据
 */
public class GetLanguageResponse extends BaseResponse implements Serializable {

    public void setLangList(List<LangListEntity> langList) {
        this.langList = langList;
    }

    public List<LangListEntity> getLangList() {
        return langList;
    }

    private List<LangListEntity> langList;

    /**
     * Static, so entries can be built on their own without an enclosing GetLanguageResponse
     * instance.
     */
    public static class LangListEntity implements Serializable {
        private static final long serialVersionUID = 0L;
        private String name; // 语言或方言名称
        private String type; // 类型：0语言 1方言

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
