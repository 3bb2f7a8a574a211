/** Stand-in host programs: load the built plugin and drive it from typed console lines. */
package standin;
