/*
 * An unchecked exception that keeps the dependency chain where a cycle was found; each getMessage
 * call builds a header followed by the chain's string form.
 */
package app.device.probe;

/**
 * Thrown when a circular dependency is found.
 */
public class CircularDependencyException extends RuntimeException {
   private final DependencyChain chain;

   CircularDependencyException(DependencyChain chain) {
      this.chain = chain;
   }

   @Override
   public String getMessage() {
      return new StringBuilder()
         .append("\n\n\tCircular dependency detected:\n")
         .append(chain).toString();
   }
}
