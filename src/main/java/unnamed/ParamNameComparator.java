package unnamed;

import java.util.Comparator;

import org.apache.http.NameValuePair;

final class ParamNameComparator implements Comparator {
    ParamNameComparator(XiaomiAdApi xiaomiAdApi) {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        NameValuePair nameValuePair = (NameValuePair) obj;
        NameValuePair nameValuePair2 = (NameValuePair) obj2;
        return nameValuePair.getName().compareTo(nameValuePair2.getName());
    }
}
