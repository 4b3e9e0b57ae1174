package de.dortario.ke.mrapp.rulelearning.core.model;

import de.dortario.ke.mrapp.rulelearning.core.TestAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Tests the data set model (J8).
 */
class ModelTest {

    /**
     * Creates a training instance with one feature of the attribute with index 0 and a class at index 2.
     *
     * @param value The value of the feature and of the class
     * @return The instance
     */
    private static TrainingInstance instance(final double value) {
        AttributeHashMap features = new AttributeHashMap(1);
        features.putValue(TestAttribute.numeric(0), value);
        return new TrainingInstance(features, GroundTruth.forSingleClass(2, value));
    }

    /**
     * J8: values by attribute, the set's ids, lookup and removal by id, and the text of instances and sets.
     */
    @Test
    void holdsADataSet() {
        Attribute attribute = TestAttribute.numeric(0);
        Attribute classAttribute = TestAttribute.nominal(2, 0.0, 1.0);
        AttributeHashMap features = new AttributeHashMap();
        features.putValue(attribute, 1.5);
        TrainingInstance first = new TrainingInstance(features, GroundTruth.forSingleClass(classAttribute, 1));
        first.setWeight(2);
        InstanceSet<TrainingInstance> set = new InstanceSet<>(first, instance(0));
        set.add(instance(1));
        assertEquals(1.5, first.getValue(attribute));
        assertEquals(1, first.getGroundTruth().getValue(classAttribute));
        assertEquals(Long.valueOf(0), first.getId());
        assertEquals(3, set.size());
        assertSame(first, set.getById(0L));
        assertTrue(set.contains(first));
        assertEquals("(id=0, features={0=1.5}, groundTruth={2=1.0}, weight=2.0)", first.toString());
        assertEquals("{" + set.getById(0L) + ",\n " + set.getById(1L) + ",\n " + set.getById(2L) + "}",
                set.toString());
        assertSame(first, set.removeById(0L));
        assertFalse(set.containsId(0L));
        assertNull(set.getById(0L));
        assertTrue(set.remove(set.getById(1L)));
        assertEquals(1, set.size());
    }

    /**
     * A missing value throws NoSuchElementException, and contains is false, for a map and for a ground truth.
     */
    @Test
    void missingValues() {
        AttributeHashMap map = new AttributeHashMap();
        map.putValue(1, 2.0);
        map.putValue(0, 3.0);
        assertTrue(map.contains(1));
        assertFalse(map.contains(2));
        assertThrows(NoSuchElementException.class, () -> map.getValue(2));
        assertEquals("{0=3.0, 1=2.0}", map.toString());
        GroundTruth groundTruth = GroundTruth.forSingleClass(4, 1);
        assertEquals(1, groundTruth.size());
        assertTrue(groundTruth.contains(4));
        assertFalse(groundTruth.contains(3));
        assertThrows(NoSuchElementException.class, () -> groundTruth.getValue(3));
        assertEquals(GroundTruth.forSingleClass(4, 1), groundTruth);
        assertNotEquals(GroundTruth.forSingleClass(4, 0), groundTruth);
        assertThrows(IllegalArgumentException.class, () -> new AttributeHashMap(0));
    }

    /**
     * Negative weights and instances that have an id are refused; ids restart once the set is emptied.
     */
    @Test
    void idsAndWeights() {
        TrainingInstance instance = instance(1);
        assertThrows(IllegalArgumentException.class, () -> instance.setWeight(-0.5));
        assertEquals(1, instance.getWeight());
        InstanceSet<TrainingInstance> set = new InstanceSet<>(List.of(instance));
        assertThrows(IllegalStateException.class, () -> set.add(instance));
        TrainingInstance second = instance(2);
        set.add(second);
        set.removeById(0L);
        set.add(instance(3));
        assertEquals(Long.valueOf(2), set.getById(2L).getId());
        set.remove(second);
        set.removeById(2L);
        assertTrue(set.isEmpty());
        TrainingInstance afterRemoval = instance(4);
        set.add(afterRemoval);
        assertEquals(Long.valueOf(0), afterRemoval.getId());
        assertFalse(set.contains(instance));
        set.add(second);
        set.clear();
        TrainingInstance afterClear = instance(6);
        set.add(afterClear);
        assertEquals(Long.valueOf(0), afterClear.getId());
        set.add(second);
    }

    /**
     * Instances sort by id with those without an id last; attributes sort by index and know their kind.
     */
    @Test
    void orderAndAttributeDefaults() {
        TrainingInstance withoutId = instance(0);
        TrainingInstance one = instance(1);
        one.setId(1L);
        TrainingInstance three = instance(3);
        three.setId(3L);
        List<Instance> instances = new ArrayList<>(Arrays.asList(withoutId, three, one));
        instances.sort(null);
        assertEquals(Arrays.asList(one, three, withoutId), instances);

        Attribute binary = TestAttribute.nominal(1, 0.0, 1.0);
        Attribute nominal = TestAttribute.nominal(0, 0.0, 1.0, 2.0);
        Attribute numeric = TestAttribute.numeric(2);
        assertTrue(binary.isBinary());
        assertFalse(nominal.isBinary());
        assertFalse(numeric.isNominal());
        assertEquals(3, nominal.getValueCount());
        List<Double> values = new ArrayList<>();
        binary.forEach(values::add);
        assertEquals(List.of(0.0, 1.0), values);
        assertTrue(nominal.compareTo(binary) < 0);
        assertEquals("a1", new Attribute.Formatter<>().format(binary));
    }

}
