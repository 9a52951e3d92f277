/*
 * Null-tolerant helpers for java.util.List: adding without duplicates, removing duplicates,
 * reversing, copying a range, joining to and splitting from strings, and comparing element by
 * element. Most methods treat a null list like an empty one through isEmpty/isNotEmpty.
 * addDistinctList, distinctList and clear change the given list in place. invertList, romveList
 * and addBeforeList(list, obj) build new lists, though several return the input itself when it is
 * null or empty. getLast and getNext hand an array copy of the list to ArrayUtils.
 */
package biz.cyrarex.wifi.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 操作集合的工具类
 * 
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ListUtils {

	// Used by join(list), and in place of a null separator passed to join(list, separator).
	public static final String DEFAULT_JOIN_SEPARATOR = ",";

	/**
     * 新增到数组前面
     * 
     * @param <V>
     * @param list1
     * @param list2
     * @return
     */
    public static <V> int addBeforeList(List<V> list1, List<V> list2) {
        // The arguments are swapped, so elements of list1 not already in list2 are appended to the
        // end of list2, and list1 is left as it is. For example, list1=[a,b] and list2=[b,c] make
        // list2 [b,c,a] and return 1.
        return addDistinctList(list2, list1);
    }

    public static <V> List<V> addBeforeList(List<V> list, V obj) {
        // The result is a new list with obj first, then each element of list not yet present. For
        // example, obj=x and list=[y,x,z] give [x,y,z]; a null or empty list gives [obj].
        List<V> listTemp = new ArrayList<V>();
        listTemp.add(obj);
        addDistinctList(listTemp, list);
        return listTemp;
    }

	/**
	 * 往集合中添加对象（去除重复项）
	 * 
	 * @param <V>
	 * @param list
	 * @param entity
	 * @return
	 */
	public static <V> boolean addDistinctEntry(List<V> list, V entity) {
		boolean bool = false;
		// Membership uses equals via contains; a null list or an element already present returns
		// false without adding.
		if (list != null && !list.contains(entity)) {
			bool = list.add(entity);
		}
		return bool;
	}

	/**
	 * 往集合中添加对象（去除重复项）
	 * 
	 * @param <V>
	 * @param list1
	 * @param list2
	 * @return
	 */
	public static <V> int addDistinctList(List<V> list1, List<V> list2) {
		int addNum = 0;
		if (list1 != null && !isEmpty(list2)) {
			// The size is taken before the loop so the result counts only new elements. Duplicates
			// inside list2 are added once, because contains also sees earlier additions: list1=[a]
			// and list2=[b,b,a] give [a,b] and return 1.
			int size = list1.size();

			for (V obj : list2) {
				if (!list1.contains(obj)) {
					list1.add(obj);
				}
			}
			addNum = list1.size() - size;
		}
		return addNum;
	}

	public static <V> boolean addListNotNullValue(List<V> list, V obj) {
		boolean bool = false;
		if (list != null && obj != null) {
			bool = list.add(obj);
		}
		return bool;
	}

	public static <V> void clear(List<V> list) {
		if (isNotEmpty(list)) {
			list.clear();
		}
	}

	public static <V> int distinctList(List<V> list) {
		int distinictNum = 0;
		if (!isEmpty(list)) {
			int beforeSize = list.size();
			int len = list.size();
			// Keeps the first occurrence of each value in its original order, comparing every
			// pair, so the cost grows with the square of the size.
			for (int i = 0; i < len; i++) {
				for (int j = i + 1; j < len; j++) {
					if (list.get(i).equals(list.get(j))) {
						list.remove(j);
						// After a removal, the next element shifts into index j, so len is
						// refreshed and j steps back to recheck it. For [a,a,a]: i=0, j=1 removes,
						// giving [a,a]; j returns to 1 and removes again, giving [a]; the method
						// returns 2.
						len = list.size();
						j--;
					}
				}
			}
			distinictNum = beforeSize - list.size();
		}
		return distinictNum;
	}

	/**
	 * 取出当前序号上一位的元素
	 * 
	 * @param list
	 * @param obj
	 * @return
	 */
	public static <V> V getLast(List<V> list, V obj) {
		if (list == null) {
			return null;
		}
		// A null list returns null before delegating; otherwise the lookup runs on an array copy,
		// so the list itself is not touched.
		return (V) ArrayUtils.getLast(list.toArray(), obj, true);
	}

	/**
	 * 取出当前序号下一位的元素
	 * 
	 * @param <V>
	 * @param list
	 * @param obj
	 * @return
	 */
	public static <V> V getNext(List<V> list, V obj) {
		if (list == null) {
			return null;
		}
		return (V) ArrayUtils.getNext(list.toArray(), obj, true);
	}

	/**
	 * 获取集合总数
	 * 
	 * @param <V>
	 * @param list
	 * @return
	 */
	public static <V> int getSize(List<V> list) {
		return list == null ? 0 : list.size();
	}

	public static <V> List<V> invertList(List<V> list) {
		if (!isEmpty(list)) {
			List<V> returnList = new ArrayList<V>(list.size());
			for (int i = list.size() - 1; i >= 0; i--) {
				returnList.add(list.get(i));
			}
			return returnList;
		} else {
			// For a null or empty input, the same reference comes back, so the caller may receive
			// null.
			return list;
		}
	}

	/**
	 * 集合是否为空
	 * 
	 * @param <V>
	 * @param list
	 * @return
	 */
	public static <V> boolean isEmpty(List<V> list) {
		return list == null || list.size() == 0;
	}

	public static <V> boolean isEmpty(List<V> list, int size) {
		// True when the list holds fewer than size elements; for example, two elements with size 3
		// gives true.
		return list == null || list.size() < size;
	}

	public static <V> boolean isEquals(ArrayList<V> bookCarList, ArrayList<V> bookCarList2) {
		boolean isEqual = false;
		// Two null lists count as equal; otherwise the sizes must match and elements are compared
		// in order by ObjectUtils.isEquals, which accepts null elements.
		if (bookCarList == null) {
			if (bookCarList2 == null) {
				isEqual = true;
			}
		} else if (bookCarList2 == null) {
			isEqual = false;
		} else if (bookCarList.size() != bookCarList2.size()) {
			isEqual = false;
		} else {
			isEqual = true;
			for (int i = 0; i < bookCarList.size(); i++) {
				V cart1 = bookCarList.get(i);
				V cart2 = bookCarList2.get(i);
				if (!ObjectUtils.isEquals(cart1, cart2)) {
					isEqual = false;
					break;
				}
			}
		}
		return isEqual;
	}

	/**
	 * 集合是否有数据
	 * 
	 * @param <V>
	 * @param list
	 * @return
	 */
	public static <V> boolean isNotEmpty(List<V> list) {
		return list != null && list.size() > 0;
	}

	/**
	 * 转成连接字符串
	 * 
	 * @param list
	 * @return
	 */
	public static String join(List<String> list) {
		return join(list, DEFAULT_JOIN_SEPARATOR);
	}

	/**
	 * 转成连接字符串
	 * 
	 * @param list
	 * @param ch
	 * @return
	 */
	public static String join(List<String> list, char ch) {
		return join(list, new String(new char[] { ch }));
	}

	/**
	 * 转成连接字符串
	 * 
	 * @param list
	 * @param separator
	 * @return
	 */
	public static String join(List<String> list, String separator) {
		if (isEmpty(list)) {
			// A null or empty list yields "" rather than null.
			return "";
		}
		if (separator == null) {
			separator = DEFAULT_JOIN_SEPARATOR;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			sb.append(list.get(i));
			// The separator goes only between elements: [a,b,c] with "," gives "a,b,c".
			if (i != list.size() - 1) {
				sb.append(separator);
			}
		}
		return sb.toString();
	}

	/**
	 * 取出集合中指定区间的数据
	 * 
	 * @param list
	 * @param start
	 *            开始位置
	 * @param end
	 *            结束位置
	 * @return
	 */
	public static <V> List<V> romveList(List<V> list, int start, int end) {
		List<V> romveList = new ArrayList<V>();
		if (!isEmpty(list)) {
			// Both bounds are inclusive, so start=1 and end=2 on [a,b,c,d] give [b,c]. Indices
			// outside the list make get throw IndexOutOfBoundsException; a null or empty list is
			// returned as is.
			for (int i = start; i <= end; i++) {
				romveList.add(list.get(i));
			}
			return romveList;
		} else {
			return list;
		}
	}

	/**
	 * 字符串转List
	 * 
	 * @param str
	 * @param separator
	 * @return
	 */
	public static List<Object> strTransformationList(String str, String separator) {
		List<Object> strList = null;
		// A null or empty string returns null, not an empty list.
		if (!StringUtils.isEmpty(str)) {
			strList = new ArrayList<Object>();
			// String.split treats the separator as a regular expression, and an empty separator
			// falls back to ";", so "a;b" becomes [a,b].
			String[] strs = str.split(StringUtils.isEmpty(separator) ? ";" : separator);
			if (strs != null && strs.length > 0) {
				for (int i = 0; i < strs.length; i++) {
					strList.add(strs[i]);
				}
			}
		}
		return strList;
	}

}
