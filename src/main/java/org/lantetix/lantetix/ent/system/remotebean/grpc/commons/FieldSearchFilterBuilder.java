/*
 * Converts search filters between the application's FieldSearchFilter and the gRPC
 * GrpcFieldSearchFilter message, in both directions, for single filters or whole lists. Inbound,
 * toMain picks the filter shape from two things: the wire type string, and which of allowed
 * values, single value or start/end bounds is filled. Outbound, toGrpc works out that type string
 * from the Java class of the value it holds. Values travel as strings: dates in DATE_PATTERN,
 * numbers as decimal text and enums by name. Paging filters carry only limit and offset; toGrpc
 * sends them whenever both are set, and toMain reads them back when the key is blank.
 */
package org.lantetix.lantetix.ent.system.remotebean.grpc.commons;

import com.agiletec.aps.system.common.FieldSearchFilter;
import com.agiletec.aps.util.DateConverter;
import com.google.protobuf.BoolValue;
import com.google.protobuf.StringValue;
import com.google.protobuf.UInt32Value;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcFieldSearchFilter;
import org.lantetix.lantetix.ent.remotebean.grpc.model.GrpcFieldSearchFilterList;

public class FieldSearchFilterBuilder {

    /**
     * The three type strings are the wire vocabulary shared by toMain and getType; any other type
     * on input, including an empty one, yields a key-only filter with the null option.
     */
    private static final String TYPE_STRING = "string";

    private static final String TYPE_DATE = "date";

    private static final String TYPE_NUMBER = "number";

    /**
     * Fourteen digits from year down to seconds, with no separators. It is used both to parse
     * incoming dates and to format outgoing ones, so both sides must agree on it.
     */
    private static final String DATE_PATTERN = "yyyyMMddHHmmss";

    /**
     * Builds a main objects list
     * 
     * @param grpc IN grpc objects list
     * @return list of main objects
     */
    public static List<FieldSearchFilter> toMainList(GrpcFieldSearchFilterList grpc) {
        // Each element is converted on its own, so an exception from any one filter aborts the
        // whole list; an empty filter list gives an empty result.
        return grpc.getFiltersList()
                .stream()
                .map(g -> toMain(g))
                .collect(Collectors.toList());
    }

    /**
     * Builds a main object from a grpc one
     * 
     * @param grpc IN grpc object
     * @return a main object
     */
    public static FieldSearchFilter toMain(GrpcFieldSearchFilter grpc) {
        FieldSearchFilter filter = null;
        // Unset protobuf wrapper fields read as their default instance, so a missing key arrives
        // as an empty string and falls through to the paging branch instead of failing.
        String key = grpc.getKey().getValue();
        if (null != key && !StringUtils.isBlank(key)) {
            String type = grpc.getType().getValue();
            // Order is parsed for every keyed filter; an absent or unknown name gives null, which
            // is then set on the filter at the end.
            FieldSearchFilter.Order order = getEnumFromString(FieldSearchFilter.Order.class, grpc.getOrder().getValue());
            String value = grpc.getValue().getValue();
            String start = grpc.getStart().getValue();
            String end = grpc.getEnd().getValue();
            // Inside each typed branch, allowed values win over a single value, which wins over a
            // range; the first filled one decides the constructor.
            if (TYPE_STRING.equals(type)) {
                // The like option and its type are read only for string filters.
                boolean likeOption = grpc.getLikeOption().getValue();
                FieldSearchFilter.LikeOptionType likeOptionType = getEnumFromString(FieldSearchFilter.LikeOptionType.class, grpc.getLikeOptionType().getValue());
                if (grpc.getAllowedValuesCount() > 0) {
                    List<String> values = new ArrayList<>();
                    // Copies the protobuf repeated field into a plain mutable list for the
                    // constructor.
                    grpc.getAllowedValuesList().forEach(e -> values.add(e));
                    filter = new FieldSearchFilter(key, values, likeOption, likeOptionType);
                } else if (null != value && !StringUtils.isBlank(value)) {
                    filter = new FieldSearchFilter(key, value, likeOption, likeOptionType);
                } else if ((null != start && !StringUtils.isBlank(start))
                        || (null != end && !StringUtils.isBlank(end))) {
                    // A blank bound becomes null so the range is open on that side: start "a" with
                    // a blank end gives a range from "a" with no upper limit.
                    String startString = (null != start && !StringUtils.isBlank(start)) ? start : null;
                    String endString = (null != end && !StringUtils.isBlank(end)) ? end : null;
                    filter = new FieldSearchFilter(key, startString, endString);
                }
            } else if (TYPE_DATE.equals(type)) {
                if (grpc.getAllowedValuesCount() > 0) {
                    List<Date> values = new ArrayList<>();
                    // Each allowed value is parsed with DATE_PATTERN, so every entry must be in
                    // that fourteen-digit form.
                    grpc.getAllowedValuesList().forEach(e -> values.add(DateConverter.parseDate(e, DATE_PATTERN)));
                    filter = new FieldSearchFilter(key, values, false);
                } else if (null != value && !StringUtils.isBlank(value)) {
                    filter = new FieldSearchFilter(key, DateConverter.parseDate(value, DATE_PATTERN), false);
                    // The delay is a plain string field parsed with Integer.parseInt; non-numeric
                    // text throws NumberFormatException.
                    if (null != grpc.getValueDateDelay() && !StringUtils.isBlank(grpc.getValueDateDelay())) {
                        filter.setValueDateDelay(Integer.parseInt(grpc.getValueDateDelay()));
                    }
                } else if ((null != start && !StringUtils.isBlank(start))
                        || (null != end && !StringUtils.isBlank(end))) {
                    Date startDate = (null != start && !StringUtils.isBlank(start))
                            ? DateConverter.parseDate(start, DATE_PATTERN)
                            : null;
                    Date endDate = (null != end && !StringUtils.isBlank(end))
                            ? DateConverter.parseDate(end, DATE_PATTERN)
                            : null;
                    filter = new FieldSearchFilter(key, startDate, endDate);
                    // For a date range, the start delay and the value date delay are each applied
                    // only when their text is non-blank.
                    if (null != grpc.getStartDateDelay() && !StringUtils.isBlank(grpc.getStartDateDelay())) {
                        filter.setStartDateDelay(Integer.parseInt(grpc.getStartDateDelay()));
                    }
                    if (null != grpc.getValueDateDelay() && !StringUtils.isBlank(grpc.getValueDateDelay())) {
                        filter.setValueDateDelay(Integer.parseInt(grpc.getValueDateDelay()));
                    }
                }
            } else if (TYPE_NUMBER.equals(type)) {
                if (grpc.getAllowedValuesCount() > 0) {
                    List<BigDecimal> values = new ArrayList<>();
                    // new BigDecimal throws NumberFormatException for text such as "1,5"; "12.50"
                    // keeps its two-digit scale.
                    grpc.getAllowedValuesList().forEach(e -> values.add(new BigDecimal(e)));
                    filter = new FieldSearchFilter(key, values, false);
                } else if (null != value && !StringUtils.isBlank(value)) {
                    filter = new FieldSearchFilter(key, new BigDecimal(value), false);
                } else if ((null != start && !StringUtils.isBlank(start))
                        || (null != end && !StringUtils.isBlank(end))) {
                    BigDecimal startNumber = (null != start && !StringUtils.isBlank(start)) ? new BigDecimal(start) : null;
                    BigDecimal endNumber = (null != end && !StringUtils.isBlank(end)) ? new BigDecimal(end) : null;
                    filter = new FieldSearchFilter(key, startNumber, endNumber);
                }
            } else {
                // Any unrecognized type produces a filter on the key alone, whose only criterion
                // is the null option.
                filter = new FieldSearchFilter(key);
                filter.setNullOption(grpc.getNullOption().getValue());
            }
            // Reached when a string, date or number filter has no allowed values, no value and no
            // bound; this throws instead of returning an unconstrained filter.
            if (null == filter) {
                throw new RuntimeException("Null filter");
            }
            // The not option and order are applied to every keyed filter, whatever its type.
            filter.setNotOption(grpc.getNotOption().getValue());
            filter.setOrder(order);
            return filter;
        }
        // Unset limit or offset wrappers read as 0.
        int limit = grpc.getLimit().getValue();
        int offset = grpc.getOffset().getValue();
        return new FieldSearchFilter(limit, offset);
    }

    /**
     * Gets an enum by String value
     * 
     * @param <T> enum type
     * @param c enum class
     * @param string value
     * @return an enum instance
     */
    public static <T extends Enum<T>> T getEnumFromString(Class<T> c, String string) {
        // A null class or string gives null. The name is trimmed and upper-cased before lookup, so
        // " desc " is looked up as "DESC". A name with no matching constant also gives null
        // instead of an exception.
        if (c != null && string != null) {
            try {
                return Enum.valueOf(c, string.trim().toUpperCase());
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Converts a list of main objects to a list of grpc objects
     * 
     * @param filters a list of main objects
     * @return a list of grpc objects
     */
    public static GrpcFieldSearchFilterList toGrpcList(List<FieldSearchFilter> filters) {
        GrpcFieldSearchFilterList.Builder builder = GrpcFieldSearchFilterList.newBuilder();
        // A null input list yields an empty message rather than an error.
        if (null != filters) {
            filters.stream().forEach(f -> builder.addFilters(toGrpc(f)));
        }
        return builder.build();
    }

    /**
     * Converts a field search filter main object to grpc
     * 
     * @param filter a filter main object
     * @return a grpc object
     */
    public static GrpcFieldSearchFilter toGrpc(FieldSearchFilter filter) {
        GrpcFieldSearchFilter.Builder grpcBuilder = GrpcFieldSearchFilter.newBuilder();
        // Paging filters are sent with only limit and offset; key, type and options are left
        // unset, matching the blank-key branch of toMain.
        if (null != filter.getLimit() && null != filter.getOffset()) {
            return grpcBuilder
                    .setLimit(UInt32Value.newBuilder().setValue(filter.getLimit()))
                    .setOffset(UInt32Value.newBuilder().setValue(filter.getOffset())).build();
        }
        // The order of checks here is single value, then range, then allowed values; in each case
        // the type string is derived from the Java class of the data.
        if (null != filter.getValue()) {
            String type = getType(filter.getValue());
            grpcBuilder.setType(StringValue.newBuilder().setValue(type));
            grpcBuilder.setValue(StringValue.newBuilder().setValue(getGrpcValue(filter.getValue(), type)));
        } else if (null != filter.getStart() || null != filter.getEnd()) {
            // The type is taken from whichever bound is present, start first, and the other bound
            // is formatted with that same type.
            String type = getType((null != filter.getStart()) ? filter.getStart() : filter.getEnd());
            grpcBuilder.setType(StringValue.newBuilder().setValue(type));
            // an open range has only one of the two bounds
            if (null != filter.getStart()) {
                grpcBuilder.setStart(StringValue.newBuilder().setValue(getGrpcValue(filter.getStart(), type)));
            }
            if (null != filter.getEnd()) {
                grpcBuilder.setEnd(StringValue.newBuilder().setValue(getGrpcValue(filter.getEnd(), type)));
            }
        } else if (null != filter.getAllowedValues() && !filter.getAllowedValues().isEmpty()) {
            // The type of the first allowed value is applied to every entry: a list of Date gives
            // "date", and each entry is formatted with DATE_PATTERN.
            String type = getType(filter.getAllowedValues().get(0));
            grpcBuilder.setType(StringValue.newBuilder().setValue(type));
            filter.getAllowedValues().stream().forEach(o -> grpcBuilder.addAllowedValues(getGrpcValue(o, type)));
        }
        // The key, like, not and null flags are always written for non-paging filters, even when
        // the flags are false.
        grpcBuilder.setKey(StringValue.newBuilder().setValue(filter.getKey()));
        if (null != filter.getOrder()) {
            grpcBuilder.setOrder(StringValue.newBuilder().setValue(filter.getOrder().toString()));
        }
        grpcBuilder.setLikeOption(BoolValue.newBuilder().setValue(filter.isLikeOption()));
        if (null != filter.getLikeOptionType()) {
            grpcBuilder.setLikeOptionType(StringValue.newBuilder().setValue(filter.getLikeOptionType().toString()));
        }
        grpcBuilder.setNotOption(BoolValue.newBuilder().setValue(filter.isNotOption()));
        grpcBuilder.setNullOption(BoolValue.newBuilder().setValue(filter.isNullOption()));
        return grpcBuilder.build();
    }

    /**
     * Number is checked first, so BigDecimal, Integer and other numeric classes all map to
     * "number"; a class that is not a Number, Date or String throws RuntimeException naming it.
     */
    private static String getType(Object value) {
        if (null == value) {
            return null;
        }
        if (value instanceof Number) {
            return TYPE_NUMBER;
        }
        if (value instanceof Date) {
            return TYPE_DATE;
        }
        if (value instanceof String) {
            return TYPE_STRING;
        }
        throw new RuntimeException("Invalid type " + value.getClass());
    }

    /**
     * Only dates need the fixed pattern; numbers and strings use toString, which toMain reads back
     * with new BigDecimal or as plain text.
     */
    private static String getGrpcValue(Object value, String type) {
        if (null == value) {
            return null;
        }
        if (type.equals(TYPE_DATE)) {
            return DateConverter.getFormattedDate((Date) value, DATE_PATTERN);
        }
        return value.toString();
    }

    /**
     * Throwing here blocks instantiation even through reflection; every member is static.
     */
    private FieldSearchFilterBuilder() {
        throw new IllegalStateException("Utility class");
    }

}
