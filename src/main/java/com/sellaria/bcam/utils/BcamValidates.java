/*
 * Checks phone numbers, nine-digit ID numbers, e-mail addresses, passwords, user names and
 * integers typed into TextViews, each returning true only when the text meets its rule. Most
 * validators first make the field non-focusable and re-enable focus only on failure, so an invalid
 * field can be focused again while a valid one stays locked; validateNumber leaves focus alone and
 * the two-field password check always restores it. validateId and validateTZ apply the same ID
 * checksum, one by computing the expected last digit with checkDigit, the other by adding it to
 * idVerification's weighted sum.
 */
package com.sellaria.bcam.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.sellaria.bcam.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BcamValidates {
    /**
     * Walks the eight low-order digits from the right, doubling the 1st, 3rd, 5th and 7th and
     * adding each product's digit sum, then returns the digit that lifts the total to a multiple
     * of ten: 12345678 sums to 38, giving (40 - 38) % 10 = 2.
     */
    public static int checkDigit(int t) {




            int sum = 0;
            int temp = 0;
            for (int i = 1; i <= 8; i++) {
                temp = t % 10;
                if (i % 2 != 0) {
                    temp *= 2;
                }
                sum += temp % 10 + temp / 10;
                t /= 10;
            }
            // When sum is already a multiple of ten, such as 40, this gives (50 - 40) % 10 = 0
            // rather than 10.
            return ((sum / 10 + 1) * 10 - sum) % 10;


    }

    public static boolean validatePhone(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        String phone = "";

        if ((text != null) && (text.getText() != null)){
            phone = text.getText().toString().trim();
            phone = phone.replace("-", "");
        }else{
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        }



        // After dashes are removed, accepts nine digits starting with 0 or ten digits starting
        // with 07: "02-1234567" passes, while "050-1234567" fails here and is only accepted by
        // validateContactPhone.
        Pattern phonePattern = Pattern.compile("^([0])([7]\\d{1}|\\d{1})(\\d{7})$");
        if (!phonePattern.matcher(phone).find()){
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        }else bool = true;

        return bool;
    }

    public static boolean validateContactPhone(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        String phone = "";

        if ((text != null) && (text.getText() != null)){
            phone = text.getText().toString().trim();
            phone = phone.replace("-", "");
        }

        // Only ten digits starting with 05 pass, for example "050-1234567" once its dash is
        // removed.
        Pattern phonePattern = Pattern.compile("^([0])([5]\\d{1})(\\d{7})$");
        Matcher phoneMatcher = phonePattern.matcher(phone);
        if ( phone.equals("") || !phoneMatcher.find()){
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        } else bool = true;

        return bool;
    }

    public static boolean validateId(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        // The all-zero number is rejected before the checksum, because its computed check digit
        // would also be 0 and it would pass.
        if ((text != null) && (text.getText() != null) && (!text.getText().toString().equals("000000000"))){
            String id = text.getText().toString().trim();
            Pattern idPattern = Pattern.compile("^(\\d{9})$");
            Matcher idMatcher = idPattern.matcher(id);
            if (!idMatcher.find()){
                text.setFocusableInTouchMode(true);
                text.setFocusable(true);
            }else{
                // The first eight digits are parsed as an int, so leading zeros do no harm, and
                // the computed digit is compared as a one-character string with the ninth.
                String newId = id.substring(0, 8);
                String digit = String.valueOf(checkDigit(Integer.parseInt(newId)));
                if (!digit.equals(id.substring(8,9))){
                    text.setFocusableInTouchMode(true);
                    text.setFocusable(true);
                } else bool = true;
            }
        }else{
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        }

        return bool;
    }

    public static boolean validateEmail(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        String email = "";

        if ((text != null) && (text.getText() != null)){
            email = text.getText().toString().trim();
        }else{
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        }

        String pattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern emailPattern = Pattern.compile(pattern);
        Matcher matcher = emailPattern.matcher(email);
        if(!matcher.find()) {
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
        }else
            bool = true;

        return bool;
    }

    public static boolean validatePassword(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        String password = "";
        // The length check runs before trimming, so spaces alone reach the pattern and fail there,
        // also showing the long toast.
        if ((text != null) && (text.getText() != null) && (text.getText().length() > 0)){
            password = text.getText().toString().trim();
            String pattern = "^[0-9a-zA-Z]{6,10}$";
            Pattern passwordPattern = Pattern.compile(pattern);
            Matcher matcher = passwordPattern.matcher(password);
            if(!matcher.find()){
                text.setFocusableInTouchMode(true);
                text.setFocusable(true);
                Toast.makeText(context,R.string.txt_err_username,Toast.LENGTH_LONG).show();
            }else
                bool = true;
        }else{
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
            Toast.makeText(context,R.string.txt_err_username,Toast.LENGTH_LONG).show();
        }

        return bool;
    }

    public static boolean validatePassword(Context context, TextView text, TextView repeatText){
        boolean bool = false;
        String password = null, repeatPassword = null;
        if ((text != null) && (text.getText() != null) && (repeatText != null) && (repeatText.getText() != null)){
            password = text.getText().toString().trim();
            String pattern = "^[0-9a-zA-Z]{6,10}$";
            Pattern passwordPattern = Pattern.compile(pattern);
            Matcher matcher = passwordPattern.matcher(password);
            // The repeat field is compared only after the first password fits the 6 to 10
            // character pattern; no toast is shown here.
            if(matcher.find()){
                repeatPassword = repeatText.getText().toString().trim();
                if (password.equals(repeatPassword))
                    bool = true;
            }
        }
        // Focus is restored and requested on the first field whatever the result.
        text.setFocusableInTouchMode(true);
        text.setFocusable(true);
        text.requestFocus();
        return bool;
    }

    public static boolean validateUserName(Context context, TextView text){
        boolean bool = false;
        text.setFocusable(false);
        String username = "";
        if ((text != null) && (text.getText() != null)){
            username = text.getText().toString().trim();
            String pattern = "^[0-9a-zA-Z@_.-]{4,50}$";
            Pattern usernamePattern = Pattern.compile(pattern);
            Matcher matcher = usernamePattern.matcher(username);
            if(!matcher.find()){
                text.setFocusableInTouchMode(true);
                text.setFocusable(true);
                Toast.makeText(context,R.string.txt_err_username,Toast.LENGTH_LONG).show();
            }else
                bool = true;
        }else{
            text.setFocusableInTouchMode(true);
            text.setFocusable(true);
            Toast.makeText(context,R.string.txt_err_username,Toast.LENGTH_LONG).show();
        }



        return bool;
    }

    /**
     *  Validate the ID number
     *
     * @param text field holding the ID number
     */
    public static boolean validateTZ(Context context, TextView text) {

        // The text is not trimmed, so surrounding spaces fail the length test.
        String id = text.getText().toString();

        // Checking for the correct number of digits
        if (id.length() == 9 && TextUtils.isDigitsOnly(id)) {

            // Israeli Algorithm for computing Teudat Zehut
            int sum = idVerification(id);
            // Adding the ninth digit must give a multiple of ten: for 123456782 the weighted sum
            // of the first eight is 38, and 38 + 2 = 40.
            int j = (sum + (Character.getNumericValue(id.charAt(8)))) % 10;
            if (j == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Weights the first eight digits 1, 2, 1, 2 from the left and replaces any doubled value of
     * ten or more by its digit sum; the string must hold at least eight characters.
     */
    public static int idVerification(final String id) {
        int sum = 0;
        int incNum;
        int mult;
        for (int i = 0; i < 8; i++) {
            if (i % 2 ==  0) {
                mult = 1;
            }
            else {
                mult = 2;
            }
            incNum = Character.getNumericValue(id.charAt(i)) * mult;
            if (mult == 2 && incNum >= 10) {
                // A doubled digit is at most 18, so adding 1 to its last digit equals summing its
                // two digits: 16 becomes 7.
                incNum = (incNum % 10) + 1;
            }
            sum += incNum;
        }
        return sum;
    }


    public static boolean validateNumber(Context context, TextView text){
        // Emptiness is tested on the trimmed text but parsing uses the raw text, so " 12" fails,
        // as do values outside the int range such as 2147483648.
        if ((text.getText() != null) && (text.getText().toString().trim().length() != 0)){
            try {
                String number  = text.getText().toString();
                Integer.parseInt(number);
                return true;
            }catch(Exception e){
                return false;
            }
        } else return false;
    }
}
