/*
 * Orders request parameters by name using String.compareTo, giving the sorted order XiaomiAdApi
 * needs before signing its query string. The constructor argument is ignored.
 */
package unnamed;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class ParamNameComparator implements Comparator {
    ParamNameComparator(XiaomiAdApi xiaomiAdApi) {
    }

    @Override
    public final int compare(Object first, Object second) {
        NameValuePair firstPair = (NameValuePair) first;
        NameValuePair secondPair = (NameValuePair) second;
        return firstPair.getName().compareTo(secondPair.getName());
    }
}
