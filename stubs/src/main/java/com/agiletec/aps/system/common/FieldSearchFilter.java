// Stand-in for the portal engine: a search filter on one field (value, allowed values or range,
// with like, not, null and order options), or a paging filter (limit and offset, no key).
package com.agiletec.aps.system.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FieldSearchFilter implements Serializable {

    public enum Order {
        ASC, DESC
    }

    /**
     * COMPLETE matches the value anywhere, RIGHT at the start ("value%"), LEFT at the end ("%value").
     */
    public enum LikeOptionType {
        COMPLETE, RIGHT, LEFT
    }

    private String key;
    private Object value;
    private List<Object> allowedValues;
    private Object start;
    private Object end;
    private boolean likeOption;
    private LikeOptionType likeOptionType;
    private boolean notOption;
    private boolean nullOption;
    private Order order;
    /**
     * This stub stores both date delays but offers no getter for them, unlike the portal engine's
     * filter, which exposes getValueDateDelay and getStartDateDelay.
     */
    private Integer valueDateDelay;
    private Integer startDateDelay;
    private Integer limit;
    private Integer offset;

    public FieldSearchFilter(String key) {
        this.key = key;
    }

    public FieldSearchFilter(String key, Object value, boolean useLikeOption) {
        this(key, value, useLikeOption, null);
    }

    public FieldSearchFilter(String key, Object value, boolean useLikeOption, LikeOptionType likeOptionType) {
        this(key);
        this.value = value;
        this.setLikeOption(useLikeOption, likeOptionType);
    }

    public FieldSearchFilter(String key, List<?> allowedValues, boolean useLikeOption) {
        this(key, allowedValues, useLikeOption, null);
    }

    public FieldSearchFilter(String key, List<?> allowedValues, boolean useLikeOption, LikeOptionType likeOptionType) {
        this(key);
        this.setAllowedValues(allowedValues);
        this.setLikeOption(useLikeOption, likeOptionType);
    }

    public FieldSearchFilter(String key, Object start, Object end) {
        this(key);
        this.start = start;
        this.end = end;
    }

    public FieldSearchFilter(Integer limit, Integer offset) {
        this.limit = limit;
        this.offset = offset;
    }

    private void setLikeOption(boolean useLikeOption, LikeOptionType likeOptionType) {
        this.likeOption = useLikeOption;
        if (useLikeOption) {
            this.likeOptionType = (null != likeOptionType) ? likeOptionType : LikeOptionType.COMPLETE;
        }
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    protected void setValue(Object value) {
        this.value = value;
    }

    public List<Object> getAllowedValues() {
        return allowedValues;
    }

    protected void setAllowedValues(List<?> allowedValues) {
        this.allowedValues = (null != allowedValues) ? new ArrayList<>(allowedValues) : null;
    }

    public Object getStart() {
        return start;
    }

    protected void setStart(Object start) {
        this.start = start;
    }

    public Object getEnd() {
        return end;
    }

    protected void setEnd(Object end) {
        this.end = end;
    }

    public boolean isLikeOption() {
        return likeOption;
    }

    public LikeOptionType getLikeOptionType() {
        return likeOptionType;
    }

    public boolean isNotOption() {
        return notOption;
    }

    public void setNotOption(boolean notOption) {
        this.notOption = notOption;
    }

    public boolean isNullOption() {
        return nullOption;
    }

    public void setNullOption(boolean nullOption) {
        this.nullOption = nullOption;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    /**
     * Days added to a date value.
     */
    public void setValueDateDelay(Integer valueDateDelay) {
        this.valueDateDelay = valueDateDelay;
    }

    /**
     * Days added to a date range start.
     */
    public void setStartDateDelay(Integer startDateDelay) {
        this.startDateDelay = startDateDelay;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getOffset() {
        return offset;
    }

}
