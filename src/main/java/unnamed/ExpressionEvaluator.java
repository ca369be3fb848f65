/*
 * Turns a layout expression into an int. Font tokens become font heights, the words width and
 * height become the screen size, and the remaining integers and + - * / are computed recursively.
 * A static full-screen ScreenCanvas serves only as the source of the screen size. Null or empty
 * input gives 0, and any failure while computing is printed and also gives 0.
 */
package unnamed;

public final class ExpressionEvaluator {
    /**
     * Shared by all instances; the constructor only sets full-screen mode on it again.
     */
    private static final ScreenCanvas canvas = new ScreenCanvas();

    public ExpressionEvaluator() {
        canvas.setFullScreenMode(true);
    }

    public final int evaluate(String expression) {
        if (expression == null || expression.length() == 0)
            return 0;
        // Each pass replaces at most one ".width" token and one ".height" token and loops while
        // "FONT" remains, until a pass replaces nothing. Both forms are replaced by the font's
        // getHeight().
        while (expression.indexOf("FONT") >= 0) {
            String before = expression;
            if (expression.indexOf("NORMAL_FONT.width") >= 0) {
                expression = expression.substring(0, expression.indexOf("NORMAL_FONT.width")) +
                        Page.NORMAL_FONT.getHeight() +
                        expression.substring(expression.indexOf("NORMAL_FONT.width") + 17);
            } else if (expression.indexOf("MEDIUM_FONT.width") >= 0) {
                // Skipping the token's length, 17 for "MEDIUM_FONT.width", keeps the text after
                // it.
                expression = expression.substring(0, expression.indexOf("MEDIUM_FONT.width")) +
                        Page.MEDIUM_FONT.getHeight() +
                        expression.substring(expression.indexOf("MEDIUM_FONT.width") + 17);
            } else if (expression.indexOf("LARGE_FONT.width") >= 0) {
                expression = new StringBuffer().append(
                        expression.substring(0, expression.indexOf("LARGE_FONT.width"))).append(
                        Page.LARGE_FONT.getHeight()).append(
                        expression.substring(expression.indexOf("LARGE_FONT.width") + 16)).toString();
            } else if (expression.indexOf("BOLD_FONT.width") >= 0) {
                expression = expression.substring(0, expression.indexOf("BOLD_FONT.width")) +
                        Page.BOLD_FONT.getHeight() +
                        expression.substring(expression.indexOf("BOLD_FONT.width") + 15);
            } else if (expression.indexOf("TEXTFIELD_FONT.width") >= 0) {
                expression = expression.substring(0, expression.indexOf("TEXTFIELD_FONT.width")) +
                        Page.TEXTFIELD_FONT.getHeight() +
                        expression.substring(expression.indexOf("TEXTFIELD_FONT.width") + 20);
            } else if (expression.indexOf("TABLE_FONT.width") >= 0) {
                expression = expression.substring(0, expression.indexOf("TABLE_FONT.width")) +
                        Page.TABLE_FONT.getHeight() +
                        expression.substring(expression.indexOf("TABLE_FONT.width") + 16);
            }
            if (expression.indexOf("NORMAL_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("NORMAL_FONT.height")) +
                        Page.NORMAL_FONT.getHeight() +
                        expression.substring(expression.indexOf("NORMAL_FONT.height") + 18);
            } else if (expression.indexOf("MEDIUM_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("MEDIUM_FONT.height")) +
                        Page.MEDIUM_FONT.getHeight() +
                        expression.substring(expression.indexOf("MEDIUM_FONT.height") + 18);
            } else if (expression.indexOf("LARGE_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("LARGE_FONT.height")) +
                        Page.LARGE_FONT.getHeight() +
                        expression.substring(expression.indexOf("LARGE_FONT.height") + 17);
            } else if (expression.indexOf("BOLD_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("BOLD_FONT.height")) +
                        Page.BOLD_FONT.getHeight() +
                        expression.substring(expression.indexOf("BOLD_FONT.height") + 16);
            } else if (expression.indexOf("TEXTFIELD_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("TEXTFIELD_FONT.height")) +
                        Page.TEXTFIELD_FONT.getHeight() +
                        expression.substring(expression.indexOf("TEXTFIELD_FONT.height") + 21);
            } else if (expression.indexOf("TABLE_FONT.height") >= 0) {
                expression = expression.substring(0, expression.indexOf("TABLE_FONT.height")) +
                        Page.TABLE_FONT.getHeight() +
                        expression.substring(expression.indexOf("TABLE_FONT.height") + 17);
            }
            if (expression.equals(before))
                break;
        }
        // Font tokens are replaced first because otherwise the "width" inside "MEDIUM_FONT.width"
        // would be substituted and leave the prefix behind. After this step, "width/2" on a 240
        // pixel canvas becomes "240/2".
        int width = canvas.getWidth();
        for (int index = expression.indexOf("width"); index >= 0; ) {
            // For a match at index 0, the prefix is empty.
            expression = (index > 0 ? expression.substring(0, expression.indexOf("width")) : "") +
                    width + expression.substring(expression.indexOf("width") + 5, expression.length());
            index = expression.indexOf("width");
        }
        int height = canvas.getHeight();
        for (int index = expression.indexOf("height"); index >= 0; ) {
            expression = (index > 0 ? expression.substring(0, expression.indexOf("height")) : "") +
                    height + expression.substring(expression.indexOf("height") + 6, expression.length());
            index = expression.indexOf("height");
        }
        int result = 0;
        try {
            // Evaluates expression + 0, so a bare number such as "120" still passes through
            // evaluateBinary. Errors such as division by zero or a fragment that is not a number
            // are caught below and leave the result at 0.
            result = evaluateBinary(expression, '+', "0");
        } catch (Exception ex) {
            System.out.print(ex.toString());
        }
        return result;
    }

    /**
     * Computes left op right, splitting either side again while it contains an operator. An
     * operator at the first or last position is not split on, so "-5" reaches parseInt as minus
     * five, while "5-" fails to parse and throws with the fragment in the message. Division
     * truncates, e.g. 7/2 gives 3.
     */
    private int evaluateBinary(String left, char op, String right) {
        int index;
        int leftVal;
        if ((index = findOperator(left)) > 0 && index < left.length() - 1) {
            leftVal = evaluateBinary(left.substring(0, index),
                    left.charAt(index),
                    left.substring(index + 1, left.length()));
        } else {
            try {
                leftVal = Integer.parseInt(left);
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid value found in portion of equation: " + left + " : " + e.toString());
            }
        }
        int rightVal;
        if ((index = findOperator(right)) > 0 && index < right.length() - 1) {
            rightVal = evaluateBinary(right.substring(0, index),
                    right.charAt(index),
                    right.substring(index + 1, right.length()));
        } else {
            try {
                rightVal = Integer.parseInt(right);
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid value found in portion of equation: " + right + " : " + e.toString());
            }
        }
        int result;
        switch (op) {
            case '/':
                result = leftVal / rightVal;
                break;
            case '*':
                result = leftVal * rightVal;
                break;
            case '+':
                result = leftVal + rightVal;
                break;
            case '-':
                result = leftVal - rightVal;
                break;
            default:
                throw new IllegalArgumentException("Unknown operator.");
        }
        return result;
    }

    /**
     * Returns the position of the last '+' or '-' (not at 0), else of the last '*' or '/', or -1.
     * Splitting there evaluates left to right, so "10-2-3" gives 5, and splitting on + and -
     * before * and / makes multiplication and division bind tighter: "2+3*4" gives 2 + 12 = 14.
     */
    private static int findOperator(String expr) {
        int result = Math.max(expr.lastIndexOf('+'), expr.lastIndexOf('-'));
        return result > 0 ? result : Math.max(expr.lastIndexOf('*'), expr.lastIndexOf('/'));
    }
}
