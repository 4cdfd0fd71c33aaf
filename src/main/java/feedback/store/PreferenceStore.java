package feedback.store;

/**
 * The feedback store; nothing is stored when it is created.
 */
public class PreferenceStore {
}
