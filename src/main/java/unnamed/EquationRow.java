/*
 * Holds one linear equation for a constraint solver, printed as the subject equal to a constant
 * plus coefficient-times-variable terms kept in a LinearRow. Each create builder writes the
 * coefficients and constant for one kind of layout relation and returns the row for chaining.
 * clear resets the subject, terms, constant and done, so a row can be reused. During solving,
 * updatePivot and changeSubject pick a variable and rescale the row so that it becomes the
 * subject. combineRows substitutes another row into this one, and isFeasible checks the result.
 */
package unnamed;

import android.support.constraint.solver.SolverVariable;

public class EquationRow {

    /**
     * Stays null until a pivot or setSubject picks a variable; a null subject prints as 0.
     */
    SolverVariable subject = null;
    float constant = 0;

    boolean isSimple = false;
    /**
     * Set once the row has a fixed subject through setSubject, or once its term list is empty
     * after a pivot update.
     */
    boolean done = false;
    final LinearRow variables;

    public EquationRow(SolverSystem system) {
        // The term list is built with a back reference to this row and to the solver system.
        variables = new LinearRow(this, system);
    }

    @Override
    public String toString() {
        return toEquation();

    }

    String toEquation() {
        String strReturn = "";
        strReturn += ((this.subject == null) ? "" + "0" : "" + this.subject);
        strReturn += " = ";
        boolean addedAny = false;
        // A zero constant is left out; if no term is printed either, the right side ends as 0.0.
        if (constant != 0) {
            strReturn += constant;
            addedAny = true;
        }
        int count = this.variables.size;
        for (int i = 0; i < count; i++) {
            SolverVariable variable = this.variables.getVariable(i);
            // Slots whose variable is null are skipped.
            if (variable == null)
                continue;
            float amount = this.variables.getValue(i);
            String suffix = variable.toString();// name of the variable of the
                                                // row
            if (!addedAny) {
                if (amount < 0) {
                    strReturn += "- ";
                    amount *= -1;
                }
            } else {
                if (amount > 0) {
                    strReturn += " + ";
                } else {
                    strReturn += " - ";
                    amount *= -1;
                }
            }

            if (amount == 1) {
                strReturn += suffix;
            } else {
                strReturn += amount + " " + suffix;
            }

            addedAny = true;
        }
        if (!addedAny) {
            strReturn += "" + 0.0;
        }
        return strReturn;
    }

    void updateFromSystem() {
        this.variables.addToRow(this);
    }

    public void clear() {
        this.subject = null;
        this.variables.clear();
        this.constant = 0f;
        this.done = false;
    }

    public EquationRow createRowEquals(SolverVariable v1, SolverVariable v2,
            int n) {
        boolean negated = false;
        // When n is 0 the constant keeps its earlier value, which is 0 after clear. A negative n
        // is stored as its absolute value with both coefficients flipped, so the constant is never
        // negative here. Example: n = -5 stores 5 with v1 at +1 and v2 at -1, while n = 5 stores 5
        // with v1 at -1 and v2 at +1.
        if (n != 0) {
            if (n < 0) {
                n *= -1;// double negation
                negated = true;
            }
            this.constant = n;
        }
        if (!negated) {
            this.variables.put(v1, -1);
            this.variables.put(v2, 1);
        } else {
            this.variables.put(v1, 1);
            this.variables.put(v2, -1);
        }
        return this;
    }

    public EquationRow createRowSum(SolverVariable v_1, SolverVariable v_2,
            SolverVariable v_3, int statement) {
        boolean negated = false;
        // Follows the same sign rule as createRowEquals, with v_2 and v_3 sharing the sign
        // opposite to v_1.
        if (statement != 0) {
            if (statement < 0) {
                statement *= -1;// double negation
                negated = true;
            }
            this.constant = statement;
        }
        if (!negated) {
            this.variables.put(v_1, -1);
            this.variables.put(v_2, 1);
            this.variables.put(v_3, 1);
        } else {
            this.variables.put(v_1, 1);
            this.variables.put(v_2, -1);
            this.variables.put(v_3, -1);
        }
        return this;
    }

    public EquationRow createRowDifference(SolverVariable v_1,
            SolverVariable v_2, SolverVariable v_3, int n) {
        boolean negated = false;
        // Follows the same sign rule again, but here v_1 and v_3 share one sign and v_2 takes the
        // other.
        if (n != 0) {
            if (n < 0) {
                n *= -1;// double negation
                negated = true;
            }
            this.constant = n;
        }
        if (!negated) {
            this.variables.put(v_1, -1);
            this.variables.put(v_2, 1);
            this.variables.put(v_3, -1);
        } else {
            this.variables.put(v_1, 1);
            this.variables.put(v_2, -1);
            this.variables.put(v_3, 1);
        }
        return this;

    }

    public EquationRow createRowDimensionRatio(float v_width,
            float v_height, float ratio, SolverVariable v_1,
            int paddingLeft, SolverVariable v_2, int paddingRight,
            SolverVariable v_top, int paddingTop, SolverVariable v_bottom,
            int paddingBottom) {
        // A zero height takes this branch with coefficient 1, which avoids dividing by v_height
        // below.
        if (v_height == 0 || v_width == ratio) {
            this.constant = -paddingLeft - paddingRight + paddingTop
                    + paddingBottom;
            this.variables.put(v_1, 1);
            this.variables.put(v_2, -1);
            this.variables.put(v_bottom, 1);
            this.variables.put(v_top, -1);
        } else {
            // Example: width 4, height 2 and ratio 2 give (4/2)/(2/2) = 2. Bottom then gets +2 and
            // top gets -2, and the top and bottom padding are both scaled by 2 in the constant.
            float value = (v_width / v_height) / (ratio / v_height);
            this.constant = -paddingLeft - paddingRight + paddingTop * value
                    + paddingBottom * value;
            this.variables.put(v_1, 1);
            this.variables.put(v_2, -1);
            this.variables.put(v_bottom, value);
            this.variables.put(v_top, -value);
        }
        return this;
    }

    EquationRow addVariable(SolverVariable variable, int n) {
        this.variables.put(variable, n);
        return this;
    }

    public EquationRow createRowPair(SolverVariable v_1, SolverVariable v_2) {
        variables.put(v_1, 1);
        variables.put(v_2, -1);
        return this;
    }

    public EquationRow createRowWithOffset(SolverVariable variable,
            SolverVariable target, SolverVariable variable_, SolverVariable source,
            float offsetValue) {

        // Builds the row -variable + target + offsetValue*variable_ - offsetValue*source and
        // leaves the constant untouched.
        variables.put(variable, -1);
        variables.put(target, 1);
        variables.put(variable_, offsetValue);
        variables.put(source, -offsetValue);
        return this;
    }

    EquationRow createRowCentering(SolverVariable variable,
            SolverVariable target, int startMargin, float bias,
            SolverVariable variable_, SolverVariable source, int endMargin) {

        // This case applies when both sides share one anchor variable; the margins and bias are
        // then not used.
        if (target == variable_) {
            // s1 + 1 = s3 - 1 => s1 - s3 = -2;
            variables.put(variable, 1);
            variables.put(source, 1);
            variables.put(target, -2);
            return this;

            // (1-b)s1 + bs2 = (1-b)s3 + bs4
            // (1-b) (s1 - s3) = s4 - s2
            // (1-b) (s1 + (-s3/(1-b)) = s4 - s2 + [s1 - s4]
        }

        if (bias == 0.5f) {
            // trivial impl when bias = 0.5 : just 2 equations (s1 + m1 = s2)
            // and (s4 + m2 = s3)
            // s1 - s2 = m1
            // s4 - s3 = m2
            // s1 + s4 - s2 - s3 = m1 + m2

            variables.put(variable, 1);
            variables.put(target, -1);
            variables.put(variable_, -1);
            variables.put(source, 1);
            // The constant is set only when some margin is positive; when both are zero or
            // negative it keeps its earlier value.
            if ((startMargin > 0) || (endMargin > 0)) {
                this.constant = -startMargin + endMargin;
            }
        } else if (bias <= 0) {
            // s1-m1 = s2
            // s1 + (-m1) + (-s2) = 0
            variables.put(variable, -1);
            variables.put(target, 1);
            this.constant = startMargin;
        } else if (bias >= 1) {
            // s4-m2 = s3
            // s4 + (-m2) + (-s3) = 0
            variables.put(variable_, -1);
            variables.put(source, 1);
            this.constant = endMargin;
        } else {
            // (1-b)s1+b*s4 = (1-b)(s2+[m1]) + b*(s3+[m2])
            // (1-b)s1 + (-(1-b)s2) + (bs4 - bs3) = (1-b)[m1] + b[m2] ; with set
            // b = 0.905 => (1-b) = 0.095
            // 0.095 s1 + (-0.095 s2 ) + (0.095 s4 - 0.095s3) = ...
            variables.put(variable, (1 - bias) * 1);
            variables.put(target, (1 - bias) * -1);
            variables.put(variable_, -1 * bias);
            variables.put(source, 1 * bias);
            if ((startMargin > 0) || (endMargin > 0)) {
                this.constant = -startMargin * (1 - bias) + endMargin * bias;
            }
        }
        return this;
    }

    EquationRow createRowWithRatio(SolverVariable A, SolverVariable B,
            SolverVariable C, float ratio) {
        // Example: ratio 0.3 gives A -1, B 0.7 and C 0.3, so A is a 0.7/0.3 blend of B and C.
        variables.put(A, -1);
        variables.put(B, 1 - ratio);
        variables.put(C, ratio);
        return this;
    }

    boolean combineRows(EquationRow a) {
        // The term list performs the substitution with this row and a, and this method always
        // returns true.
        variables.substitute(this, a);
        return true;
    }

    void makeConstantPositive() {
        // Zero and positive constants are left alone; a sign flip of the constant is paired with
        // variables.negate() on the terms.
        if (this.constant < 0) {
            this.constant *= -1;
            this.variables.negate();
        }
    }

    void updatePivot() {
        // When no candidate is found the subject is kept. done depends only on whether any terms
        // remain, not on whether a pivot was found.
        SolverVariable candidate = this.variables.pickPivot();
        if (candidate != null) {
            changeSubject(candidate);
        }
        if (this.variables.size == 0) {
            done = true;
        }
    }

    void changeSubject(SolverVariable v) {
        // The old subject is returned to the terms with coefficient -1 before switching, which
        // lets v be that same old subject.
        if (this.subject != null) {
            this.variables.put(this.subject, -1);
            // reset the subject if exists because v here may be the old subject
            this.subject = null;
        }

        // Example: if v has coefficient -2, the constant and all coefficients are divided by 2; a
        // coefficient of -1 means the row is already scaled, so it returns early.
        float amount = variables.get(v);
        float reverseAmount = amount * -1;
        this.subject = v;
        if (reverseAmount == 1) {
            return; // no need to convert - already is subject
        }
        this.constant /= reverseAmount;
        this.variables.divide(reverseAmount);
    }

    boolean isFeasible() {
        // A row with a null subject is never feasible, and a zero constant counts as feasible.
        boolean isFeasible = this.subject != null
                && ((this.subject.a_10 == SolverVariable.Type.UNRESTRICTED) || !(this.constant < 0));
        return isFeasible;
    }

    boolean containsVariable(SolverVariable variable) {
        return variables.contains(variable);
    }

    public EquationRow setVariableConstant(SolverVariable variable, int newValue) {
        // Example: newValue -3 stores constant 3 with coefficient +1, and newValue 3 stores 3 with
        // coefficient -1, so the constant is never negative.
        if (newValue < 0) {
            constant = newValue * -1;
            this.variables.put(variable, 1);
            return this;
        }
        this.constant = newValue;
        this.variables.put(variable, -1);
        return this;
    }

    EquationRow setSubject(SolverVariable variable, int value) {
        // Writes value into both the variable's field a and the row constant, and marks the row
        // done. The terms are left untouched.
        this.subject = variable;
        this.subject.a = value;
        this.constant = value;
        done = true;
        return this;
    }
}
