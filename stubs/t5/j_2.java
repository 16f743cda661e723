// Stand-in for the consent SDK's consent configuration type.
package t5;

public class j_2 {
}
