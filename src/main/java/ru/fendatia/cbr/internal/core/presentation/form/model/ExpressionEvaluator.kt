/*
 * Evaluates a boolean expression built from true/false operands, the && and || operators and
 * parentheses, with tokens split on single spaces. evaluate trims the input and has toPostfix
 * reorder the tokens into postfix form with a precedence stack. It then walks that output with a
 * Boolean stack, pushing each operand and letting applyOperator fold the top two values for each
 * operator. Blank input gives an empty postfix list, so evaluate returns false.
 */
package ru.fendatia.cbr.internal.core.presentation.form.model

import androidx.annotation.VisibleForTesting
import java.util.Stack

class ExpressionEvaluator {

    private val operators = mapOf<String, (Boolean, Boolean) -> Boolean>(
        "&&" to { a, b -> a && b },
        "||" to { a, b -> a || b },
    )

    fun evaluate(expr: String): Boolean {
        val postfix = toPostfix(expr.trim())

        if (postfix.isEmpty()) return false

        val stack = Stack<Boolean>()

        for (token in postfix) {
            when (val operator = operators[token]) {
                // String.toBoolean gives true only for "true" in any letter case, so every other
                // operand token becomes false.
                null -> stack.push(token.toBoolean())
                else -> stack.applyOperator(operator)
            }
        }

        return stack.pop()
    }

    // Converts a space-separated infix expression into postfix order.
    @VisibleForTesting
    fun toPostfix(expression: String?): ArrayList<String> {
        if (expression.isNullOrBlank()) return arrayListOf()
        val output = arrayListOf<String>()
        val stack = Stack<String>()

        // && ranks above ||, so "a || b && c" becomes a b c && || and the && is applied first.
        fun precedence(op: String) = if (op == "&&") 2 else if (op == "||") 1 else 0

        expression.split(" ").forEach { token ->
            when {
                token in operators -> {
                    // Operators of equal or higher rank already on the stack are emitted first,
                    // which makes both operators left-associative, e.g. "a && b && c" gives a b &&
                    // c &&.
                    while (stack.isNotEmpty() && precedence(stack.peek()) >= precedence(token)) {
                        output.add(stack.pop())
                    }
                    stack.push(token)
                }

                token == "(" -> stack.push(token)

                token == ")" -> {
                    while (stack.peek() != "(") {
                        output.add(stack.pop())
                    }
                    stack.pop()
                }

                else -> output.add(token)
            }
        }

        while (stack.isNotEmpty()) output.add(stack.pop())

        return output
    }

    private fun Stack<Boolean>.applyOperator(
        op: (Boolean, Boolean) -> Boolean,
    ): Boolean {
        // The right operand was pushed last, so it is popped before the left one.
        val b = pop()
        val a = pop()

        return push(op(a, b))
    }
}
