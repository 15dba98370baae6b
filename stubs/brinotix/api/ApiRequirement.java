// Stand-in for the vendor cast SDK's ApiRequirement (not served): what a caller asks of a cast API
// call. Callers pass it through; none reads anything from it.
package brinotix.api;

public class ApiRequirement {
}
