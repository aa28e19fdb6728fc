/*
 * Evaluates a space-separated boolean expression made of &&, || and parentheses. evaluate splits
 * it into tokens, toPostfix reorders them with a stack of strings, and the result is folded on a
 * second stack of Boolean values. toPostfix scans right to left, so its output is in reversed
 * prefix order. That order still evaluates correctly as postfix because both operators give the
 * same result whichever way round their inputs come.
 */
package com.ixrevan.sns.presentation.screen.questionnary

import java.util.Stack

internal class PolishNotationSolver {

    private val operationMap = mapOf<String, (Boolean, Boolean) -> Boolean>(
        "&&" to { a, b -> a && b },
        "||" to { a, b -> b || a }
    )

    private fun toPostfix(expression: List<String>?): ArrayList<String> {
        val postFix = ArrayList<String>()
        if (expression.isNullOrEmpty()) {
            return postFix
        }
        // Create a stack
        val stack = Stack<String>()

        // Tokens that are not numbers or parentheses, including true and false, take the operator
        // branch. precedence gives them 3, so the next && or || flushes them to the output. For
        // example, "true && false" yields false, true, &&.
        for (i in expression.indices.reversed()) {
            val token = expression[i]
            if (token.isNumber()) {
                postFix.add(token)
            } else if (token == "(") {
                while (stack.peek() != ")") {
                    postFix.add(stack.pop())
                }
                stack.pop()
            } else if (token == ")") {
                stack.push(token)
            } else {
                while (!stack.isEmpty() && precedence(stack.peek()) >= precedence(token)) {
                    postFix.add(stack.pop())
                }
                stack.push(token)
            }
        }

        while (!stack.isEmpty()) {
            postFix.add(stack.pop())
        }

        return postFix
    }

    /**
     * Needs at least two values on the stack; the value pushed last is passed as the first
     * argument.
     */
    private fun applyOperation(stack: Stack<Boolean>, op: (Boolean, Boolean) -> Boolean): Boolean {
        val first: Boolean = stack.pop()
        val second: Boolean = stack.pop()
        return stack.push(op(first, second))
    }

    private fun precedence(op: String): Int {
        return when (op) {
            "&&" -> 2
            "||" -> 1
            ")" -> 0
            else -> 3
        }
    }

    private fun String.isNumber(): Boolean {
        return toDoubleOrNull() != null
    }

    fun evaluate(expr: String): Boolean {
        val expression = expr.trim().split(" ")
        val postFix = toPostfix(expression)

        val postExp = postFix.joinToString(" ")
        val evaluationStack = Stack<Boolean>()

        postExp.split(" ").forEach {
            val operation = operationMap[it]
            if (operation != null) {
                applyOperation(evaluationStack, operation)
            } else {
                evaluationStack.push(it.toBoolean())
            }
        }

        return evaluationStack.pop()
    }
}
