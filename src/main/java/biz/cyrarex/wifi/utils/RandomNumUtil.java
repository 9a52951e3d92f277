/*
 * Static helpers that build strings of random decimal digits or a formatted timestamp, plus one
 * bounded random int. random1, random2 and random3 each produce distinct digits from 0 to 9 by
 * different methods: partial swap-to-end, random pair swaps, or retry until an unused digit
 * appears.
 */
package biz.cyrarex.wifi.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class RandomNumUtil {

    private static final String TAG = "RandomNumUtil";

    /**
     * Each pick swaps the chosen digit to the end of the live range and shrinks it, so digits
     * never repeat; resultLen above 10 makes len reach 0 and the modulo throw. For resultLen 3 the
     * result might be "718".
     */
    public static String random1(int resultLen) {
        Random random = new Random();
        int[] temp = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        int len = temp.length;
        int[] result = new int[resultLen];
        for (int i = 0; i < result.length; i++) {
            int rand = Math.abs(random.nextInt() % len);
            result[i] = temp[rand];
            temp[rand] = temp[len - 1];
            temp[len - 1] = result[i];
            len--;
        }
        String ResultNum = "";
        for (int k : result) {
            ResultNum += String.valueOf(k);
        }
        return ResultNum;
    }

    /**
     * Ten random pair swaps applied to 0 through 9, so the result is always a 10-digit
     * permutation.
     */
    public static String random2() {
        int[] temp = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
        Random random = new Random();
        for (int i = 0; i < temp.length; i++) {
            int x = Math.abs(random.nextInt() % temp.length);
            int y = Math.abs(random.nextInt() % temp.length);
            if (x != y) {
                int temp2 = temp[x];
                temp[x] = temp[y];
                temp[y] = temp2;
            }
        }
        String ResultNum = "";
        for (int k : temp) {
            ResultNum += String.valueOf(k);
        }
        return ResultNum;
    }

    /**
     * Draws again until an unused digit appears, giving a 10-digit permutation of 0 through 9.
     */
    public static String random3() {
        List<Integer> result = new ArrayList<Integer>();
        Random random = new Random();
        boolean[] flag = new boolean[10];
        int x;
        for (int i = 0; i < 10; i++) {
            do {
                x = random.nextInt(10);
            } while (flag[x]);
            // 防止出现重复随机数
            flag[x] = true;
            result.add(x);
        }
        String ResultNum = "";
        for (int a : result) {
            ResultNum += String.valueOf(a);
        }
        return ResultNum;
    }

    public static String random4(String str) {
        SimpleDateFormat simpleDate = new SimpleDateFormat(str);
        return simpleDate.format(new Date());
    }

    /**
     * Seeded with the current millisecond time; ten values of 0 to 999999 concatenated, so the
     * length ranges from 10 to 60 digits.
     */
    public static String random7() {
        String s = "";
        Random rand = new Random(new Date().getTime());
        for (int i = 0; i < 10; i++) {
            s += String.valueOf(rand.nextInt(1000000));
        }
        return s;
    }

    /**
     * For positive num the remainder's absolute value is 0 to num-1, so the result is 1 to num
     * (num 6 gives 1 to 6); num 0 throws.
     */
    public static int random8(int num) {
        Random rand = new Random();
        return (Math.abs(rand.nextInt() % num) + 1);
    }
}
