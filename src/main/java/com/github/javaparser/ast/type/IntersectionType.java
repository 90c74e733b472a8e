/*
 * AST node for an intersection of reference types, such as the bound in T extends A & B, holding
 * the list of element types and dispatching to visitors through the two accept overloads. Both
 * constructors route through setElements, so parent links are set the same way however the node is
 * built.
 */
package com.github.javaparser.ast.type;

import com.github.javaparser.ast.visitor.GenericVisitor;
import com.github.javaparser.ast.visitor.VoidVisitor;

import java.util.List;

/**
 * Represents an intersection type
 *
 **/

public class IntersectionType extends Type {

    private List<ReferenceType> elements;

    public IntersectionType(int beginLine, int beginColumn, int endLine, int endColumn, List<ReferenceType> elements) {
        super(beginLine, beginColumn, endLine, endColumn);
        setElements(elements);
    }

    public IntersectionType(List<ReferenceType> elements) {
        setElements(elements);
    }


    @Override
    public <R, A> R accept(GenericVisitor<R, A> v, A arg) {
        return v.visit(this, arg);
    }

    @Override
    public <A> void accept(VoidVisitor<A> v, A arg) {
        v.visit(this, arg);
    }

    public List<ReferenceType> getElements() {
        return elements;
    }

    public void setElements(List<ReferenceType> elements) {
        // Old elements are detached first so that no replaced element still names this node as its
        // parent.
        if (this.elements != null)
            for (ReferenceType e : this.elements) {
                e.setParentNode(null);
            }
        this.elements = elements;
        setAsParentNodeOf(this.elements);
    }
}
