/*
 * Validation contract whose result is an AtomicBoolean pass flag plus an insertion-ordered set of
 * errors. A result starts passing and accumulate ANDs further outcomes into the flag. addError
 * records a REGULAR error without touching the flag, so callers update the flag themselves. The
 * error set lets a FOREMOST error displace everything collected before it.
 */
package ru.belnolor.registration.data.form.validator

import androidx.annotation.StringRes
import java.util.concurrent.atomic.AtomicBoolean

internal interface Validator<in T> {

	fun validate(data: Any?): ValidationResult

	class ValidationResult(
		initialValue: Boolean = true
	) : AtomicBoolean(initialValue) {

		private val errors = ErrorPack()

		private fun addPrioritizedError(errorPriority: ErrorPriority, fieldName: String, errorString: Int) {
			errors.add(ValidationError(errorPriority, fieldName, errorString))
		}

		fun addError(fieldName: String, errorString: Int) {
			addPrioritizedError(ErrorPriority.REGULAR, fieldName, errorString)
		 }

		/**
		 * Once false, the flag stays false: starting true, accumulate(true) then accumulate(false)
		 * leaves false, and a later accumulate(true) cannot restore it.
		 */
		fun accumulate(res: Boolean) {
			set(get() && res)
		}

		internal enum class ErrorPriority {
			REGULAR, FOREMOST
		}

		internal class ValidationError(
			val priority: ErrorPriority,
			private val fieldName: String,
			@StringRes private val errorCode: Int
		) {


			/**
			 * Equal priority, field and string resource make two errors equal, so the set drops
			 * exact repeats.
			 */
			override fun equals(other: Any?): Boolean {
				if (this === other) return true
				if (other !is ValidationError) return false

				if (priority != other.priority) return false
				if (fieldName != other.fieldName) return false
				if (errorCode != other.errorCode) return false

				return true
			}

			override fun hashCode(): Int {
				var result = priority.hashCode()
				result = 31 * result + fieldName.hashCode()
				result = 31 * result + errorCode.hashCode()
				return result
			}

			override fun toString(): String {
				return "ValidationError(priorityType=$priority, fieldName=$fieldName, error=$errorCode)"
			}
		}

		class ErrorPack : LinkedHashSet<ValidationError>() {

			override val size: Int get() = super.size

			/**
			 * A FOREMOST error empties the set first, so it becomes the only entry, e.g. {A, B}
			 * plus foremost F gives {F}; later REGULAR errors are appended after it.
			 */
			override fun add(element: ValidationError): Boolean {
				if (element.priority == ErrorPriority.FOREMOST) {
					clear()
				}
				return super.add(element)
			}

			/**
			 * On the first FOREMOST item the set is emptied, that item is added, and then every
			 * batch element is added in order through super.add, so later foremost items clear
			 * nothing, e.g. [R1, F, R2] gives {F, R1, R2}.
			 */
			override fun addAll(elements: Collection<ValidationError>): Boolean {
				for (item in elements) {
					if (item.priority == ErrorPriority.FOREMOST) {
						// a foremost error replaces everything collected so far
						clear()
						var changed = super.add(item)
						for (other in elements) {
							if (super.add(other)) changed = true
						}
						return changed
					}
				}
				// No item in the batch is FOREMOST, so nothing is cleared and the batch is
				// appended to the existing entries.
				return super.addAll(elements);
			}

			override fun contains(element: ValidationError): Boolean = super.contains(element)

			override fun remove(element: ValidationError): Boolean = super.remove(element)
		}
	}
}
